/*
 * Top-level response holder whose emptiness depends on the pharmacy list.
 */
package de.galsator.endiosone.oneWidgetPharmacies.domain.models.contenthub

import com.google.gson.annotations.SerializedName

import de.galsator.endiosone.foundation.network.result.Emptyable

data class OneWidgetPharmaciesContenthubModel(
    @SerializedName("data") val data: OneWidgetPharmaciesData
) : Emptyable {
    /**
     * A missing (null) or empty select list both count as empty.
     */
    override fun isEmpty(): Boolean = data.pharmacies.select.isNullOrEmpty()
}
