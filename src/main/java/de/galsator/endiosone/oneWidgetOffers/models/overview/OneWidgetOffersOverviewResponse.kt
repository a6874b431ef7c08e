/*
 * Top-level overview response wrapping the "data" object. Its emptiness check passes down through
 * the offers and categories containers.
 */
package de.galsator.endiosone.oneWidgetOffers.models.overview

import com.google.gson.annotations.SerializedName
import de.galsator.endiosone.foundation.network.result.Emptyable

data class OneWidgetOffersOverviewResponse(
    @SerializedName("data")
    val data: OneWidgetOffersData? = null
) : Emptyable {
    override fun isEmpty(): Boolean {
        // A missing or null "data" object counts as empty.
        return data?.isEmpty() ?: true
    }
}
