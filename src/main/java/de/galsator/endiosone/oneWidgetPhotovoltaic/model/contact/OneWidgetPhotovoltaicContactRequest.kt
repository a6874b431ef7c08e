/*
 * Request body for a contact submission, serialized by Gson under the JSON keys given in
 * @SerializedName.
 */
package de.galsator.endiosone.oneWidgetPhotovoltaic.model.contact

import com.google.gson.annotations.SerializedName

import de.galsator.endiosone.oneWidgetPhotovoltaic.model.calculation.OneWidgetPhotovoltaicProject

/**
 * model defaults to 1 and channel to "stappy" when a caller omits them, so both keys are always
 * sent.
 */
data class OneWidgetPhotovoltaicContactRequest(
    @SerializedName("projekt"      ) val project  : OneWidgetPhotovoltaicProject,
    @SerializedName("user"         ) val user     : OneWidgetPhotovoltaicUser,
    @SerializedName("produkt_id"   ) val productId: String,
    @SerializedName("vertragsmodell") val model    : Int = 1,
    @SerializedName("vertriebskanal") val channel  : String = "stappy",
)
