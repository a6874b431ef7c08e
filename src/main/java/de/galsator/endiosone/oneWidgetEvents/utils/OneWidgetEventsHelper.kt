package de.galsator.endiosone.oneWidgetEvents.utils

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.Log

import androidx.core.graphics.drawable.DrawableCompat

import de.galsator.endiosone.foundation.components.ThemeComponent
import de.galsator.endiosone.oneWidgetEvents.R

import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Object which holds some helper methods and attributes for [de.galsator.endiosone.oneWidgetEvents].
 *
 */
object OneWidgetEventsHelper {

    private val tag = OneWidgetEventsHelper::class.java.simpleName

    /**
     * Returns the german date format used to format dates for this feature.
     *
     * @return the date format used in this feature
     */
    fun getGermanyDateFormat(): SimpleDateFormat {
        // A new instance on each call, because SimpleDateFormat is not thread-safe and must not be
        // shared. EEEE gives the full weekday name in German.
        return SimpleDateFormat("EEEE, dd.MM.yyyy", Locale.GERMANY)
    }

    /**
     * Returns the german time format used to format times for this feature.
     *
     * @return the time format used in this feature
     */
    fun getGermanyTimeFormat(): SimpleDateFormat {
        return SimpleDateFormat("HH:mm", Locale.GERMANY)
    }

    /**
     * Generates a featured marker Drawable with the given color.
     *
     * @param context the [Context] to inflate the drawable
     * @param featuredColor the hex color with which the drawable should be modulated.
     * @return the colored drawable or null
     */
    fun getFeaturedDrawable(context: Context, featuredColor: String?): Drawable? {
        // Returns null when the drawable can't be loaded; otherwise the tinted drawable.
        return context.getDrawable(R.drawable.one_widget_events_featured_marker_background)?.apply {
            val color = parseColor(featuredColor)
            val wrappedDrawable = DrawableCompat.wrap(this)
            DrawableCompat.setTint(wrappedDrawable, color)
        }
    }

    /**
     * Tries to parse the given color (string) into a valid color int.
     * Supports short color codes like #fff via [getColorFromShortRgb]
     *
     * @see getColorFromShortRgb
     * @return the primary color if [color] is null, the secondary color if it couldn't be parsed
     */
    fun parseColor(color: String?): Int {
        return try {
            when {
                color == null -> ThemeComponent.commonColors.primary
                color.isEmpty() -> throw IllegalArgumentException("Empty color")
                // Length 4 is treated as "#" plus three hex digits.
                color.length == 4 -> getColorFromShortRgb(color)
                else -> Color.parseColor(color)
            }
        } catch (e: IllegalArgumentException) {
            // Invalid input never throws to the caller; it is logged and the secondary color is
            // returned.
            Log.e(tag, "Color parsing failed for color $color", e)
            ThemeComponent.commonColors.secondary
        }
    }

    /**
     * Expands a short color code like #fff to #ffffff and parses it.
     */
    private fun getColorFromShortRgb(featuredColor: String): Int {
        // The first char, normally '#', is skipped and not checked. Each digit is doubled, so
        // "#fa0" becomes "#ffaa00".
        val (_, a, b, c) = featuredColor.toCharArray()
        val hex = String.format("#%1\$s%1\$s%2\$s%2\$s%3\$s%3\$s", a, b, c)
        return Color.parseColor(hex)
    }
}
