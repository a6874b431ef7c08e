/*
 * Wraps the calculation inputs under params and adds contract model and distribution channel,
 * which default to 1 and "stappy".
 */
package de.galsator.endiosone.oneWidgetPhotovoltaic.model.calculation

import com.google.gson.annotations.SerializedName

data class OneWidgetPhotovoltaicCalculationRequest(
    val params: OneWidgetPhotovoltaicCalculation,
    @SerializedName("vertragsmodell") var contractModel: Int = 1,
    @SerializedName("vertriebskanal") var distributionChannel: String = "stappy",
)
