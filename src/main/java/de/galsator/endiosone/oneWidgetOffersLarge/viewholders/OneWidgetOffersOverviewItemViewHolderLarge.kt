/*
 * Binds an offer to a large list card, adding a favorite toggle button, an optional availability
 * description line and an expiry badge to the base view holder's binding. bindData runs the base
 * binding first and then sets the button and the badge. getDescriptions extends the base
 * description list. The favorite state lives on the holder. Each button tap flips it locally and
 * reports it to the listener as a modified copy of the offer.
 */
package de.galsator.endiosone.oneWidgetOffersLarge.viewholders

import de.galsator.endiosone.foundation.views.list.item.OneListItemLargeDescription
import de.galsator.endiosone.foundation.views.list.item.OneListItemLargeView
import de.galsator.endiosone.foundation.views.utils.gone
import de.galsator.endiosone.oneWidgetOffers.models.overview.OfferItem
import de.galsator.endiosone.oneWidgetOffers.utils.OneWidgetOffersHelper
import de.galsator.endiosone.oneWidgetOffers.viewholders.OneWidgetOffersOverviewItemViewHolder
import de.galsator.endiosone.oneWidgetOffersLarge.R
import de.galsator.endiosone.oneWidgetOffersLarge.utils.OfferClickListener
import de.galsator.endiosone.oneWidgetOffersLarge.utils.OneWidgetOffersHelperLarge
import kotlinx.android.synthetic.main.one_view_list_item_large.view.one_view_list_item_large_badge_alert

class OneWidgetOffersOverviewItemViewHolderLarge(private val largeItemView: OneListItemLargeView) : OneWidgetOffersOverviewItemViewHolder(largeItemView) {
    /**
     * Reset from the offer on every bind and flipped by each tap, so the icon can change without
     * rebinding.
     */
    var favorite = false

    fun bindData(offer:OfferItem, offerClickListener: OfferClickListener){
        super.bindData(offer)
        setFavoriteButton(offer, offerClickListener)
        setBadge(offer)
    }

    override fun getDescriptions(offer: OfferItem): MutableList<OneListItemLargeDescription> {
        // A negative redemptionsLeft skips the extra line. Zero or more inserts the availability
        // text at index 1, so it follows the first base description.
        return if(offer.redemptionsLeft >= 0){
            super.getDescriptions(offer).apply {
                add(1, OneListItemLargeDescription(offer.getAvailabilityText(), iconResource = R.drawable.one_widget_offers_exclamation_mark))
            }
        } else {
            super.getDescriptions(offer)
        }
    }

    private fun setBadge(offer: OfferItem) {
        // A card bound before to an offer almost gone is reused, so the badge is hidden otherwise;
        // the badge color comes from the offer's expirationBadgeColor string.
        if(offer.almostGone) largeItemView.badgeAlert(text = offer.expirationBadgeText) {
            setColor(OneWidgetOffersHelper.parseColor(offer.expirationBadgeColor))
        } else largeItemView.one_view_list_item_large_badge_alert.gone()
    }

    private fun setFavoriteButton(offer: OfferItem, offerClickListener: OfferClickListener) {
        favorite = offer.favorite
        largeItemView.button(iconResource = OneWidgetOffersHelperLarge.getFavoriteIcon(favorite)){
            // The bound offer keeps its old favorite value. Only the copy sent to the listener
            // carries the toggled one, and the holder's flag tracks further taps.
            favorite = !favorite
            setImageResource(OneWidgetOffersHelperLarge.getFavoriteIcon(favorite))
            offerClickListener.favoriteClicked(offer.copy(favorite = favorite))
        }
    }
}
