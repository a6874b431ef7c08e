/*
 * Binds one event into a carousel item. The base class receives the title, description and media
 * background views through the getter overrides, and this holder adds a featured badge and a date
 * and time line. Each optional part is shown or hidden on every bind, so a recycled item never
 * keeps the state of a previous event. The date and time come from the first listed date that has
 * a start time, formatted with the helper's German date and time formats.
 */
package de.galsator.endiosone.oneWidgetEvents.viewholders.tiles.items

import android.view.View
import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.endiosone.foundation.views.media.OneViewMediaBackground
import de.galsator.endiosone.foundation.views.tile.viewholder.carousel.BaseCarouselViewHolder
import de.galsator.endiosone.foundation.views.utils.gone
import de.galsator.endiosone.foundation.views.utils.visible
import de.galsator.endiosone.oneWidgetEvents.R
import de.galsator.endiosone.oneWidgetEvents.domain.models.Event
import de.galsator.endiosone.oneWidgetEvents.utils.OneWidgetEventsHelper
import de.galsator.endiosone.oneWidgetEvents.viewholders.setShadow

class EventCarouselViewHolder(private val holderView: View) : BaseCarouselViewHolder<Event>(holderView) {

    /**
     * These three views are looked up once at construction, while the views returned by the
     * getters below are looked up on every call.
     */
    private val featuredView: OneTextView = holderView.findViewById(R.id.one_widget_events_item_carousel_featured_view)
    private val dateView: OneTextView = holderView.findViewById(R.id.one_widget_events_item_carousel_date)
    private val timeView: OneTextView = holderView.findViewById(R.id.one_widget_events_item_carousel_time)

    override fun getDescriptionView(): OneTextView =
        holderView.findViewById(R.id.one_widget_events_item_carousel_description)

    override fun getMediaBackgroundView(): OneViewMediaBackground =
        holderView.findViewById(R.id.one_widget_events_item_carousel_media_background)

    override fun getTitleView(): OneTextView =
        holderView.findViewById(R.id.one_widget_events_item_carousel_title)

    override fun bindData(item: Event) {
        // This is called first so that the base binding happens before the event-specific views
        // are set.
        super.bindData(item)

        if (item.featured) {
            featuredView.visible()
            setupFeaturedView(item)
        } else featuredView.gone()

        // A non-empty dates list makes both views visible, but setupTimestamp hides them again
        // when no date has a start time.
        if (!item.dates.isNullOrEmpty()) {
            dateView.visible()
            timeView.visible()
            setupTimestamp(item)
        } else {
            dateView.gone()
            timeView.gone()
        }

        getTitleView().setShadow()
    }

    /**
     * Shows the featured text of the event on a background in its featured color.
     */
    private fun setupFeaturedView(item: Event) {
        featuredView.text = item.featuredText
        featuredView.background =
            OneWidgetEventsHelper.getFeaturedDrawable(
                itemView.context,
                item.featuredColor
            )
    }

    /**
     * Shows date and time of the first event date that has a start time.
     */
    private fun setupTimestamp(item: Event) {
        // For example, with dates [no start time, start A, start B], A is shown and B is ignored.
        val startTime = item.dates?.firstOrNull { it.startTime != null }?.startTime
        if (startTime != null) {
            dateView.text = OneWidgetEventsHelper.getGermanyDateFormat().format(startTime)
            timeView.text = OneWidgetEventsHelper.getGermanyTimeFormat().format(startTime)
        } else {
            dateView.gone()
            timeView.gone()
        }
    }
}
