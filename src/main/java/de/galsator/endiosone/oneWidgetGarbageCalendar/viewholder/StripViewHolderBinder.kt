/*
 * Fills a garbage pickup tile from one collection entry: setViews writes the date in German
 * format, the whole days left and the group name, then colors the tile from the group color. It
 * then picks black or white for the text and icon so they contrast with that color. The item view
 * must be a TileView that holds every id looked up here.
 */
package de.galsator.endiosone.oneWidgetGarbageCalendar.viewholder

import android.content.Context
import android.content.res.Resources
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.util.Log
import android.view.View
import android.widget.ImageView

import androidx.core.content.ContextCompat

import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.endiosone.foundation.views.tile.TileView
import de.galsator.endiosone.oneWidgetGarbageCalendar.R
import de.galsator.endiosone.oneWidgetGarbageCalendar.models.OneWidgetGarbageCalendarData
import de.galsator.endiosone.oneWidgetGarbageCalendar.utils.OneWidgetGarbageCalendarHelper

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

import kotlin.math.ceil

/**
 * Binds data from [OneWidgetGarbageCalendarData] to strip views.
 */
class StripViewHolderBinder(private val itemView: View, val context: Context) {
    private var resources: Resources = context.resources

    fun setViews(dateModel: OneWidgetGarbageCalendarData) {
        Log.d(this.javaClass.simpleName, "setViews: ${dateModel.garbageType}")

        val date = Date(dateModel.collectionDate)
        // The German locale makes EEEE the full German weekday name, which comes before the
        // dd.MM.yyyy date.
        val dayText = SimpleDateFormat("EEEE, dd.MM.yyyy", Locale.GERMAN).format(date)
        itemView.findViewById<OneTextView>(R.id.dayText).text = dayText

        val currentDate = Date()
        // Days left are the millisecond gap rounded up. A date 36 hours ahead gives 1.5 and shows
        // 2, one 12 hours past gives -0.5 and shows 0, and older dates show negative numbers.
        val daysLeft: Int = ceil((1.0f * (date.time - currentDate.time) / TimeUnit.DAYS.toMillis(1))).toFloat()
            .toInt()
        itemView.findViewById<OneTextView>(R.id.daysLeftText).text = daysLeft.toString()
        // A missing group name shows as empty text.
        itemView.findViewById<OneTextView>(R.id.typeText).text = dateModel.garbageGroup.name ?: ""
        itemView.findViewById<OneTextView>(R.id.stillText).visibility = View.VISIBLE
        itemView.findViewById<OneTextView>(R.id.daysLeftDescriptionText).visibility = View.VISIBLE

        (itemView as TileView).setColors(
            OneWidgetGarbageCalendarHelper.parseGroupColor(dateModel.garbageGroup.color),
            OneWidgetGarbageCalendarHelper.getEndColor(OneWidgetGarbageCalendarHelper.parseGroupColor(dateModel.garbageGroup.color))
        )

        // Bright group colors get black text and icon, and dark ones get white, judged by
        // isBrightColor on the same parsed color.
        if (OneWidgetGarbageCalendarHelper.isBrightColor(OneWidgetGarbageCalendarHelper.parseGroupColor(dateModel.garbageGroup.color))) {
            setViewsWithColor(ContextCompat.getColor(context, R.color.black))
        } else {
            setViewsWithColor(ContextCompat.getColor(context, R.color.white))
        }
    }

    /**
     * Applies one color to every text view of the tile and tints the icon with SRC_ATOP, which
     * keeps the icon's shape but replaces its color.
     */
    private fun setViewsWithColor(color: Int) {
        itemView.findViewById<ImageView>(R.id.iconImageView).setColorFilter(color)
        itemView.findViewById<OneTextView>(R.id.dayText).setTextColor(color)
        itemView.findViewById<OneTextView>(R.id.typeText).setTextColor(color)
        itemView.findViewById<OneTextView>(R.id.stillText).setTextColor(color)
        itemView.findViewById<OneTextView>(R.id.daysLeftText).setTextColor(color)
        itemView.findViewById<OneTextView>(R.id.daysLeftDescriptionText).setTextColor(color)
        itemView.findViewById<ImageView>(R.id.iconImageView).colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP)
    }

}
