/*
 * Gson model for a JSON "select" array of categories that can report itself empty.
 */
package de.galsator.endiosone.oneWidgetOffers.models.overview

import com.google.gson.annotations.SerializedName
import de.galsator.endiosone.foundation.network.result.Emptyable

data class OneWidgetOffersCategories(
    @SerializedName("select")
    val categories: List<OneWidgetOffersCategory> = emptyList()
) : Emptyable {
    override fun isEmpty(): Boolean {
        // Also checks for null, because Gson can write null here for an explicit JSON null even
        // though the Kotlin type is non-null.
        return categories.isNullOrEmpty()
    }
}
