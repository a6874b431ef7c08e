/*
 * Holds the "select" array of pharmacies that the top-level model checks for emptiness.
 */
package de.galsator.endiosone.oneWidgetPharmacies.domain.models.contenthub

import com.google.gson.annotations.SerializedName

data class OneWidgetPharmaciesPharmacies(
    @SerializedName("select") val select: List<OneWidgetPharmaciesPharmacySelectModel>
)
