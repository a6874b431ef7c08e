/*
 * Binds an offer item into one carousel page on top of the base carousel binding. It shows or
 * hides a featured badge and colors it, shows the end of the first validity period as a date,
 * writes the saving text, and paints a shadow gradient behind the title. The three extra text
 * views are looked up once when the holder is built. The description, media and title views are
 * looked up again on each getter call.
 */
package de.galsator.endiosone.oneWidgetOffers.viewholders

import android.view.View

import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.endiosone.foundation.views.media.OneViewMediaBackground
import de.galsator.endiosone.foundation.views.tile.viewholder.carousel.BaseCarouselViewHolder
import de.galsator.endiosone.foundation.views.utils.gone
import de.galsator.endiosone.foundation.views.utils.visible
import de.galsator.endiosone.oneWidgetOffers.R
import de.galsator.endiosone.oneWidgetOffers.models.overview.OfferItem
import de.galsator.endiosone.oneWidgetOffers.utils.OneWidgetOffersHelper

class CarouselViewHolder(
    private val holderView: View
) : BaseCarouselViewHolder<OfferItem>(holderView) {

    private val featuredView: OneTextView =
        holderView.findViewById(R.id.one_widget_offers_item_carousel_featured_view)
    private val dateView: OneTextView =
        holderView.findViewById(R.id.one_widget_offers_item_carousel_date)
    private val savingView: OneTextView =
        holderView.findViewById(R.id.one_widget_offers_item_carousel_saving)

    override fun bindData(item: OfferItem) {
        super.bindData(item)
        if (item.featured) {
            featuredView.visible()
            featuredView.text = item.featuredText
            featuredView.background = OneWidgetOffersHelper.getFeaturedDrawable(
                this.itemView.context,
                item.featuredColor
            )
        } else {
            // Hiding the badge here keeps a reused holder from showing the previous item's badge.
            featuredView.gone()
        }
        if (item.validityPeriod.isNotEmpty()) {
            // Only the first period is used, and a null end time falls back to 0L rather than
            // clearing the text.
            val validUntil = item.validityPeriod.first().endTime ?: 0L
            dateView.text =
                "bis ${OneWidgetOffersHelper.getGermanyDateFormat().format(validUntil)}"
        } else {
            // The text is cleared explicitly so a reused view does not keep a stale date.
            dateView.text = ""
        }
        // A saving with value 10 and text "X" shows "10 X". A null saving gives an empty string.
        savingView.text = item.saving?.let { "${it.savingValue} ${it.savingText}" }.orEmpty()
        getTitleView().setShadow()
    }

    override fun getDescriptionView(): OneTextView =
        holderView.findViewById(R.id.one_widget_offers_item_carousel_description)

    override fun getMediaBackgroundView(): OneViewMediaBackground =
        holderView.findViewById(R.id.one_widget_offers_item_carousel_media_background)

    override fun getTitleView(): OneTextView =
        holderView.findViewById(R.id.one_widget_offers_item_carousel_title)


}
