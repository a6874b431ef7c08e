/*
 * Callbacks for the two taps on an offer: opening it, and toggling its favorite.
 */
package de.galsator.endiosone.oneWidgetOffersLarge.utils

import de.galsator.endiosone.oneWidgetOffers.models.overview.OfferItem

interface OfferClickListener {
    fun offerClicked(offer: OfferItem)
    fun favoriteClicked(offer: OfferItem)
}
