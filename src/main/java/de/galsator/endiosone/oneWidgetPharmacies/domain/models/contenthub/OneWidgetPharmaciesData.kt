/*
 * Maps the capitalised JSON key "Pharmacies" to the holder of the pharmacy list.
 */
package de.galsator.endiosone.oneWidgetPharmacies.domain.models.contenthub

import com.google.gson.annotations.SerializedName

data class OneWidgetPharmaciesData(
    @SerializedName("Pharmacies") val pharmacies: OneWidgetPharmaciesPharmacies
)
