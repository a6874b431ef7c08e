/*
 * Binds one Event to a recycler tile. bindData fills in the name, media background, featured
 * badge, place and date rows, then sets the click to pass the event to the listener. Each section
 * shows its views when the data is present and hides them with gone when it is not, so a recycled
 * row never keeps values from an earlier event. The background media is loaded in bindData and
 * again in onViewAttachedToWindow, and onViewDetachedFromWindow detaches it, so the adapter is
 * expected to call both hooks.
 */
package de.galsator.endiosone.oneWidgetEvents.viewholders

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import de.galsator.endiosone.foundation.model.media.MediaSource
import de.galsator.endiosone.foundation.video.view.ResizeMode
import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.endiosone.foundation.views.media.OneViewMediaBackground
import de.galsator.endiosone.foundation.views.tile.TileView
import de.galsator.endiosone.foundation.views.utils.gone
import de.galsator.endiosone.foundation.views.utils.visible
import de.galsator.endiosone.oneWidgetEvents.R
import de.galsator.endiosone.oneWidgetEvents.domain.models.Event
import de.galsator.endiosone.oneWidgetEvents.domain.models.toMediaSource
import de.galsator.endiosone.oneWidgetEvents.utils.OneWidgetEventsHelper
import de.galsator.endiosone.oneWidgetEvents.utils.isTheSameDay

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class OneWidgetEventsOverviewItemViewHolder(
    itemView: View,
    private val listener: OneWidgetEventsClickListener
) : RecyclerView.ViewHolder(itemView) {

    /**
     * German-locale patterns give day.month.year and 24-hour hour:minute text, and each bind on
     * this holder reuses them.
     */
    private var dateFormat: SimpleDateFormat = SimpleDateFormat("dd.MM.yyyy", Locale.GERMANY)
    private var timeFormat: SimpleDateFormat = SimpleDateFormat("HH:mm", Locale.GERMANY)

    private val featuredTextView: TextView =
        itemView.findViewById(R.id.one_widget_events_overview_item_featured)


    init {
        // The zoom resize mode is set once per holder rather than per bind, because the background
        // view outlives each recycled event.
        itemView.findViewById<OneViewMediaBackground>(R.id.overview_item_background)
            .setResizeMode(ResizeMode.RESIZE_MODE_ZOOM)
    }

    fun bindData(event: Event) {
        itemView
            .findViewById<OneTextView>(R.id.nameTextView)
            .apply {
                text = event.name
                setShadow()
            }
        loadMedia(event.toMediaSource())
        setFeaturedBadge(event)
        setupPlaceName(event)
        setupPlaceAddress(event)
        setupStartEndDates(event)

        (itemView as TileView).addStartColorToCenter(3)

        // The listener is reassigned on every bind, so a click reports the event bound now and not
        // one from before recycling.
        itemView.setOnClickListener {
            openDetailScreen(event)
        }
    }

    private fun openDetailScreen(event: Event) {
        listener.onEventClick(event)
    }


    /**
     * The pin icon is set here and again in setupPlaceAddress, which runs later, so its final
     * visibility depends only on the street check.
     */
    private fun setupPlaceName(event: Event) {
        if (event?.place?.name.isNullOrEmpty().not()) {
            itemView.findViewById<ImageView>(R.id.pinIcon).visible()
            itemView.findViewById<OneTextView>(R.id.placeNameTextView).apply {
                visible()
                text = event?.place?.name
            }
        } else {
            itemView.findViewById<ImageView>(R.id.pinIcon).gone()
            itemView.findViewById<OneTextView>(R.id.placeNameTextView).gone()
        }

    }

    private fun setupPlaceAddress(event: Event) {
        if (event?.place?.address?.street.isNullOrEmpty().not()) {
            itemView.findViewById<ImageView>(R.id.pinIcon).visible()
            itemView.findViewById<OneTextView>(R.id.placeLocationTextView).apply {
                visible()
                text = event?.place?.address?.street
            }

            itemView.findViewById<OneTextView>(R.id.placeZipCodeAndCityTextView).apply {
                visible()
                // The postal code and the city are joined with a single space.
                text = String.format("%s %s", event?.place?.address?.postalCode, event?.place?.address?.city)
            }

        } else {
            itemView.findViewById<ImageView>(R.id.pinIcon).gone()
            itemView.findViewById<OneTextView>(R.id.placeLocationTextView).gone()
            itemView.findViewById<OneTextView>(R.id.placeZipCodeAndCityTextView).gone()
        }

        // The whole address block is hidden only when place is null; a place with no name and no
        // street keeps the layout visible with its children gone.
        itemView.findViewById<ConstraintLayout>(R.id.constraintLayoutAddress).visibility = if(event?.place == null) View.GONE else View.VISIBLE

    }

    private fun setupStartEndDates(event: Event) {
        // Only the first dates entry is read; a missing list, entry or time becomes 0L, which the
        // check below treats as absent.
        val startTime = event.dates?.firstOrNull()?.startTime ?: 0L
        val endTime = event.dates?.firstOrNull()?.endTime ?: 0L

        // Both times must be positive. For example, a start with an end of 0L hides the date and
        // time rows. Times on the same day show one date; times on different days fill the
        // start/end format string with both dates.
        if (startTime > 0L && endTime > 0L) {
            itemView.findViewById<OneTextView>(R.id.dateTextView).visible()
            if (isTheSameDay(startTime, endTime)) {
                itemView.findViewById<OneTextView>(R.id.dateTextView).text =
                    dateFormat.format(Date(startTime))
            } else {
                itemView.findViewById<OneTextView>(R.id.dateTextView).text =
                    itemView.context.getString(
                        R.string.one_widget_events_start_end_dates_format,
                        dateFormat.format(Date(startTime)),
                        dateFormat.format(Date(endTime))
                    )
            }

            // Only the start time is shown, even when the event spans several days.
            val timeStart = timeFormat.format(Date(startTime))
            itemView.findViewById<OneTextView>(R.id.timeTextView).apply {
                visible()
                text = itemView.context.getString(
                    R.string.one_widget_events_start_end_time_format, timeStart
                )
            }
        } else {
            itemView.findViewById<OneTextView>(R.id.dateTextView).gone()
            itemView.findViewById<OneTextView>(R.id.timeTextView).gone()
        }
    }

    private fun setFeaturedBadge(event: Event) {
        if (event.featured) {
            featuredTextView.visible()
            featuredTextView.text = event.featuredText
            // The badge drawable is rebuilt from featuredColor on each bind rather than cached.
            featuredTextView.background =
                OneWidgetEventsHelper.getFeaturedDrawable(itemView.context, event.featuredColor)
        } else {
            featuredTextView.gone()
        }
    }

    private fun loadMedia(mediaSource: MediaSource) {
        itemView.findViewById<OneViewMediaBackground>(R.id.overview_item_background)
            .loadMedia(mediaSource)
    }

    fun onViewAttachedToWindow(event: Event) {
        // Media is reloaded on reattach because onViewDetachedFromWindow detached the background.
        loadMedia(event.toMediaSource())
    }

    fun onViewDetachedFromWindow() {
        itemView.findViewById<OneViewMediaBackground>(R.id.overview_item_background)
            .detach()
    }

    interface OneWidgetEventsClickListener {
        fun onEventClick(event: Event)
    }


}
