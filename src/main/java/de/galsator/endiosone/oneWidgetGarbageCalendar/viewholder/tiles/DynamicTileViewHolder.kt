/*
 * Renders a compact tile whose title names the next garbage collection. bind loads the configured
 * icon and reads the result data as a list of collection entries. It then either shows a
 * no-address message or builds a title from the first entry. The title is a string resource filled
 * with the garbage type name and the German weekday of the collection date. Every entry's date is
 * logged, but only the first is used, so list order decides which collection appears.
 */
package de.galsator.endiosone.oneWidgetGarbageCalendar.viewholder.tiles

import android.content.Context
import android.widget.ImageView
import android.widget.TextView

import de.galsator.endiosone.foundation.logging.OneLogger
import de.galsator.endiosone.foundation.model.tile.TileData
import de.galsator.endiosone.foundation.viewholder.request.RequestResult
import de.galsator.endiosone.foundation.views.tile.TileView
import de.galsator.endiosone.oneWidgetGarbageCalendar.R
import de.galsator.endiosone.oneWidgetGarbageCalendar.models.GarbageType
import de.galsator.endiosone.oneWidgetGarbageCalendar.models.OneWidgetGarbageCalendarData

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class DynamicTileViewHolder(
    itemView: TileView,
    tileData: TileData,
    endUrl: String,
    logger: OneLogger,
    onClick: (() -> Unit)? = null
) : AbstractGarbageTileViewHolder(itemView, tileData, endUrl, logger, onClick) {

    private val TAG = DynamicTileViewHolder::class.java.simpleName
    /**
     * Looked up once at construction, so the tile layout must contain these ids.
     */
    private val titleTextView: TextView = itemView.findViewById(R.id.titleTextView)
    private val iconImageView: ImageView = itemView.findViewById(R.id.iconImageView)

    override fun bind(context: Context, result: RequestResult.Success) {
        super.bind(context, result)

        // The icon reference is read from the tile's "icon" config value.
        loadImage(iconImageView, tileData.configValue("icon"))

        // Null or non-list data falls back to an empty list and leads to the no-address text.
        val dateList = result.data as? List<OneWidgetGarbageCalendarData> ?: emptyList()

        if (dateList.isEmpty()) {
            showEmptyView(context)
        } else {
            logger.d(TAG, "Getting dates")
            showFilledView(dateList)
        }
    }

    private fun showEmptyView(context: Context) {
        titleTextView.text = context.getString(R.string.one_widget_garbage_calendar_no_address)
    }

    private fun showFilledView(dateList: List<OneWidgetGarbageCalendarData>) {
        dateList.forEach { garbageCalendarData ->
            logger.d(TAG, "date.date: ${garbageCalendarData.collectionDate}")
        }

        // Cannot fail here, because bind only calls this method with a non-empty list.
        val garbageCalendarData = dateList.first()

        val timeSlotDate = Date(garbageCalendarData.collectionDate)
        // Weekday only, e.g. "Dienstag". A new formatter is created on each call.
        val dateFormat = SimpleDateFormat("EEEE", Locale.GERMAN)
        val formattedDateString = dateFormat.format(timeSlotDate)
        logger.d(TAG, "formattedDateString: $formattedDateString")
        val garbageType: GarbageType = garbageCalendarData.garbageGroup

        // The resource is given the type name, then the weekday. A null name becomes an empty
        // string.
        val formattedTitleString = itemView.context.getString(
            R.string.one_widget_garbage_calendar_dynamic_basic_title,
            garbageType.name ?: "",
            formattedDateString
        )
        logger.d(TAG, "formattedTitleString: $formattedTitleString")
        titleTextView.text = formattedTitleString
    }
}
