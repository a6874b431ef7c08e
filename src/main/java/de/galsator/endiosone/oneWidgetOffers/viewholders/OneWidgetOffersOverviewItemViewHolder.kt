package de.galsator.endiosone.oneWidgetOffers.viewholders

import androidx.recyclerview.widget.RecyclerView
import de.galsator.endiosone.foundation.model.media.MediaSource
import de.galsator.endiosone.foundation.video.view.ResizeMode
import de.galsator.endiosone.foundation.views.list.item.OneListItemLargeDescription
import de.galsator.endiosone.foundation.views.list.item.OneListItemLargeView
import de.galsator.endiosone.oneWidgetOffers.R
import de.galsator.endiosone.oneWidgetOffers.models.overview.OfferItem
import de.galsator.endiosone.oneWidgetOffers.models.overview.toMediaSource
import de.galsator.endiosone.oneWidgetOffers.utils.OneWidgetOffersHelper
import android.content.res.ColorStateList
import android.view.View
import java.text.SimpleDateFormat
import java.util.Locale

abstract class OneWidgetOffersOverviewItemViewHolder(private val largeItemView: OneListItemLargeView) :
    RecyclerView.ViewHolder(largeItemView) {

    /**
     * SimpleDateFormat is not thread-safe, so each holder keeps its own instance. The German
     * locale gives German weekday names ahead of the day.month.year part.
     */
    private var dateFormat = SimpleDateFormat("EEEE, dd.MM.yyyy", Locale.GERMANY)

    init {
        largeItemView.mediaBackground {
            // Set once at construction, so every later bind shows the background media zoomed to
            // fill the view.
            setResizeMode(ResizeMode.RESIZE_MODE_ZOOM)
        }
    }

    /**
     * Binds all data to the view
     * @param offer
     */
    open fun bindData(offer: OfferItem) {
        largeItemView.headline(offer.name)
        loadMedia(offer.toMediaSource())
        setFeaturedBadge(offer)
        largeItemView.descriptions(getDescriptions(offer))
    }

    /**
     * Returns the descriptions of a offer to display
     * @param offer
     */
    open fun getDescriptions(offer: OfferItem): MutableList<OneListItemLargeDescription> {
        // The saving entry always comes first. The dates and place entries follow in that order
        // and are left out when they return null.
        return mutableListOf<OneListItemLargeDescription>().apply {
            add(getSavingItem(offer))
            getStartEndDates(offer)?.let(::add)
            getPlaceItem(offer)?.let(::add)
        }
    }

    /**
     * Returns the place description entry for a offer
     * @param offer to create a description for
     */
    private fun getPlaceItem(offer: OfferItem) =
        if (offer.place?.name.isNullOrEmpty().not() || offer.place?.address?.street.isNullOrEmpty()
                .not()
        ) {
            // This entry is built only when the place name or street is non-empty. Line one is
            // "postalCode name" with nulls dropped, and line two is the street. Empty lines are
            // filtered out, so a place with only a street gives a single line.
            mutableListOf<String>().apply {
                add(
                    listOf(
                        offer.place?.address?.postalCode,
                        offer.place?.name
                    ).filterNotNull().joinToString(separator = " ")
                )
                add(offer.place?.address?.street.orEmpty())
            }.filter(String::isNotEmpty)
                .joinToString(separator = "\n")
                .run {
                    OneListItemLargeDescription(
                        text = this,
                        iconResource = R.drawable.one_widget_offers_pin
                    )
                }
        } else {
            null
        }

    /**
     * Returns the saving item with text for the view
     * @param offer to create the item for
     */
    private fun getSavingItem(offer: OfferItem): OneListItemLargeDescription =
        OneListItemLargeDescription(
            text = offer.saving?.let { String.format("%s %s", it.savingValue, it.savingText) }.orEmpty(),
            iconResource = offer.getSavingDrawableResource()
        )

    /**
     * Returns the start and end date for a offer if present
     * @param offer to get the dates from
     */
    private fun getStartEndDates(offer: OfferItem): OneListItemLargeDescription? {
        // Only the first validity period is read. A missing period or time becomes 0, and both
        // times are epoch milliseconds for java.util.Date.
        val start = offer.validityPeriod.firstOrNull()?.startTime ?: 0L
        val end = offer.validityPeriod.firstOrNull()?.endTime ?: 0L
        // Both start and end must be positive, otherwise no date entry is shown.
        return if (start > 0L && end > 0L) {
            val startFormatted = dateFormat.format(java.util.Date(start))
            val endFormatted = dateFormat.format(java.util.Date(end))
            OneListItemLargeDescription(
                text = itemView.context.getString(
                    R.string.one_widget_offers_start_end_dates_format,
                    startFormatted,
                    endFormatted
                ),
                iconResource = R.drawable.one_widget_offers_date
            )
        } else {
            null
        }
    }

    /**
     * Sets the featured badge for a offer
     * @param offer to load informations from
     */
    private fun setFeaturedBadge(offer: OfferItem) {
        if (offer.featured) {
            largeItemView.badgeNormal(offer.featuredText) {
                backgroundTintList =
                    ColorStateList.valueOf(OneWidgetOffersHelper.parseColor(offer.featuredColor))
            }
        } else {
            largeItemView.badgeNormal("") {
                visibility = View.GONE
                backgroundTintList = null
            }
        }
    }

    /**
     * Loads the media for a media source
     * @param mediaSource information to load
     */
    private fun loadMedia(mediaSource: MediaSource?) {
        largeItemView.mediaBackground(mediaSource)
    }

    /**
     * Reloads the media when view is attached to window
     */
    fun onViewAttachedToWindow(offer: OfferItem) {
        // Pairs with onViewDetachedFromWindow: the media is loaded again each time the view is
        // reattached.
        loadMedia(offer.toMediaSource())
    }

    /**
     * Do cleanup when view is detached from window
     */
    fun onViewDetachedFromWindow() {
        // Calls onDetached on the background media view when the holder leaves the window.
        largeItemView.mediaBackground {
            onDetached()
        }
    }
}
