/*
 * Gson model for a JSON "select" array of offers, held as a nullable mutable list.
 */
package de.galsator.endiosone.oneWidgetOffers.models.overview

import com.google.gson.annotations.SerializedName
import de.galsator.endiosone.foundation.network.result.Emptyable

data class OneWidgetOffersOffers(
    @SerializedName("select")
    val offers: MutableList<OfferItem>? = arrayListOf()
) : Emptyable {
    override fun isEmpty(): Boolean {
        // A null list counts as empty, just like an empty one, so an explicit JSON null means no
        // offers.
        return offers.isNullOrEmpty()
    }
}
