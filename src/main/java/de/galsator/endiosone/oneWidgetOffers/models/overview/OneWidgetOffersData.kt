/*
 * Gson model holding the optional "Offers" and "Categories" containers.
 */
package de.galsator.endiosone.oneWidgetOffers.models.overview

import com.google.gson.annotations.SerializedName
import de.galsator.endiosone.foundation.network.result.Emptyable

data class OneWidgetOffersData(
    @SerializedName("Offers")
    val offersContainer: OneWidgetOffersOffers? = null,
    @SerializedName("Categories")
    val categoriesContainer: OneWidgetOffersCategories? = null
) : Emptyable {
    override fun isEmpty(): Boolean {
        // Because ?: binds tighter than &&, this means both containers are empty or missing. For
        // example, no offers but one category counts as not empty.
        return offersContainer?.isEmpty() ?: true && categoriesContainer?.isEmpty() ?: true
    }
}
