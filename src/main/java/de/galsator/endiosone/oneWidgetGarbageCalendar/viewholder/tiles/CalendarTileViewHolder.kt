/*
 * Renders a garbage-calendar tile that lists upcoming collections. bind reads the successful
 * result's data as a list of collection entries and switches between an empty state and a filled
 * state. The filled state writes the configured street into the address line and fills the
 * existing child rows of the time-slot container in order, one entry per row, tinting each row's
 * icon background with the theme's secondary color. Entries beyond the number of rows in the
 * layout are not shown. The street comes from configuration that is looked up lazily by widget id
 * through an injected container.
 */
package de.galsator.endiosone.oneWidgetGarbageCalendar.viewholder.tiles

import android.content.Context
import android.view.View
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.drawable.DrawableCompat

import de.galsator.endiosone.foundation.logging.OneLogger
import de.galsator.endiosone.foundation.model.tile.TileData
import de.galsator.endiosone.foundation.storage.TileDataContainer
import de.galsator.endiosone.foundation.theme.OneTheme
import de.galsator.endiosone.foundation.viewholder.request.RequestResult
import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.endiosone.foundation.views.tile.TileView
import de.galsator.endiosone.foundation.views.utils.gone
import de.galsator.endiosone.foundation.views.utils.visible
import de.galsator.endiosone.oneWidgetGarbageCalendar.R
import de.galsator.endiosone.oneWidgetGarbageCalendar.common.GarbageCalendarConfigValues
import de.galsator.endiosone.oneWidgetGarbageCalendar.models.OneWidgetGarbageCalendarData

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import org.koin.core.KoinComponent
import org.koin.core.inject

class CalendarTileViewHolder(
    itemView: TileView,
    tileData: TileData,
    endUrl: String,
    logger: OneLogger,
    onClick: (() -> Unit)? = null
) : AbstractGarbageTileViewHolder(itemView, tileData, endUrl, logger, onClick), KoinComponent {

    private val tileDataContainer: TileDataContainer by inject()

    /**
     * Resolved on first access, which in this class happens during the first filled bind. Throws
     * IllegalStateException if the container holds no tile data for widgetId.
     */
    val configValues: GarbageCalendarConfigValues by lazy {
        GarbageCalendarConfigValues(
            (
                tileDataContainer.findTileData(widgetId) ?: throw IllegalStateException(
                    "GarbageCalendarConfigValues not found, unknown widgetId"
                )
                )
        )
    }

    private val themeService: OneTheme by inject()

    /**
     * German long date with the weekday, day and month name, e.g. a collection on Monday 3 March
     * renders as "Montag, 03. März".
     */
    private val dateFormatLongMonth: SimpleDateFormat = SimpleDateFormat(
        "EEEE, dd. MMMM",
        Locale.GERMAN
    )

    override fun bind(context: Context, result: RequestResult.Success) {
        super.bind(context, result)

        itemView.findViewById<OneTextView>(R.id.titleText).text = this.tileData.title

        // Null or non-list data falls back to an empty list and so to the empty view. The cast is
        // unchecked, so element types are not verified here.
        val timeSlots: List<OneWidgetGarbageCalendarData> = (result.data as? List<OneWidgetGarbageCalendarData> ?: emptyList())

        if (timeSlots.isEmpty()) {
            showEmptyView(context)
        } else {
            showFilledView(timeSlots)
        }
    }

    private fun showEmptyView(context: Context) {
        itemView.findViewById<LinearLayout>(R.id.timeSlotsContainer).gone()
        // Three lines leave room for the no-address message. showFilledView sets this back to one
        // line.
        itemView.findViewById<OneTextView>(R.id.addressText).setLines(3)
        itemView.findViewById<OneTextView>(R.id.addressText).text = context.getString(R.string.one_widget_garbage_calendar_no_address)
    }

    private fun showFilledView(timeSlots: List<OneWidgetGarbageCalendarData>) {
        // Made visible again because an earlier empty bind may have hidden the container.
        itemView.findViewById<LinearLayout>(R.id.timeSlotsContainer).visible()
        itemView.findViewById<OneTextView>(R.id.addressText).setLines(1)
        itemView.findViewById<OneTextView>(R.id.addressText).text = getAddressText(timeSlots)

        timeSlots.forEachIndexed { index, timeSlot ->
            if (index < itemView.findViewById<LinearLayout>(R.id.timeSlotsContainer).childCount) {
                // The Date constructor treats collectionDate as epoch milliseconds.
                val timeSlotDate = Date(timeSlot.collectionDate)
                val formattedDateString: String = dateFormatLongMonth.format(timeSlotDate)

                (itemView.findViewById<LinearLayout>(R.id.timeSlotsContainer).getChildAt(index) as ConstraintLayout).let {
                    it.visible()
                    val layout = it.findViewById<View>(R.id.imageView)
                    colorIconBackground(
                        layout,
                        themeService.attributes.common.colors.secondary
                    )
                    // A null group name is shown as empty text.
                    it.findViewById<OneTextView>(R.id.garbageTypeText).text = timeSlot.garbageGroup.name ?: ""
                    it.findViewById<OneTextView>(R.id.timeSlotText).text = formattedDateString
                }
            }
        }
    }

    /**
     * Wraps the current background so the tint applies through DrawableCompat, then assigns the
     * wrapper back so the view draws the tinted drawable.
     */
    private fun colorIconBackground(layout: View, colorTint: Int) {
        val drawable = DrawableCompat.wrap(layout.background)
        DrawableCompat.setTint(drawable, colorTint)
        layout.background = drawable
    }

    /**
     * Only called from showFilledView with a non-empty list, so it returns the configured user's
     * street there. The no-results branch applies only to an empty list.
     */
    private fun getAddressText(timeSlots: List<OneWidgetGarbageCalendarData>): String {
        var addressText = configValues.garbageCalendarUser.street

        if (timeSlots.isEmpty()) {
            addressText = itemView.context.getString(R.string.one_widget_garbage_calendar_no_results)
        }
        return addressText
    }
}
