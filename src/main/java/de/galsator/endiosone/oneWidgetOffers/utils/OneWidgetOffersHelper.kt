/*
 * Provides shared helpers for the offers widget: a German date formatter, a featured-marker
 * drawable tinted with a configurable color, and a color parser that falls back to the theme's
 * secondary color whenever input is missing or invalid. getFeaturedDrawable relies on parseColor,
 * which in turn expands short three-digit colors.
 */
package de.galsator.endiosone.oneWidgetOffers.utils

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.Log
import androidx.core.graphics.drawable.DrawableCompat
import de.galsator.endiosone.foundation.components.ThemeComponent
import de.galsator.endiosone.oneWidgetOffers.R
import java.text.SimpleDateFormat
import java.util.Locale

object OneWidgetOffersHelper {
    const val SAVING_TYPE_ABSOLUTE = "Absolute"
    const val SAVING_TYPE_PERCENTAGE = "percentage"

    private val tag = OneWidgetOffersHelper::class.java.simpleName

    /**
     * Builds a new formatter on each call with a full weekday name, then a dotted day.month.year
     * date, using German day names.
     */
    fun getGermanyDateFormat() = SimpleDateFormat("EEEE, dd.MM.yyyy", Locale.GERMANY)

    /**
     * Returns null when the drawable resource cannot be loaded; otherwise it tints the drawable
     * with the parsed color, falling back to the theme color.
     */
    fun getFeaturedDrawable(context: Context, featuredColor: String?): Drawable? =
        context.getDrawable(R.drawable.one_widget_offers_featured_marker_background)?.apply {
            val featureColor = parseColor(featuredColor)
            DrawableCompat.setTint(
                DrawableCompat.wrap(this), featureColor
            )
        }

    /**
     * A null color yields the theme's secondary color without any parsing, and a 4-character value
     * takes the short-form path, so "#F0A" is parsed as "#FF00AA".
     */
    fun parseColor(color: String?) = try {
        color?.let {
            if (color.length == 4) getColorFromShortRgb(color) else Color.parseColor(color)
        } ?: ThemeComponent.commonColors.secondary
    } catch (e: IllegalArgumentException) {
        Log.e(tag, "Color parsing failed for color $color", e)
        ThemeComponent.commonColors.secondary
    }

    /** Expands a short "#RGB" color to "#RRGGBB" and parses it. */
    private fun getColorFromShortRgb(featuredColor: String): Int {
        val rs = featuredColor[1]
        val gs = featuredColor[2]
        val bs = featuredColor[3]

        return Color.parseColor(String.format("#%1\$s%1\$s%2\$s%2\$s%3\$s%3\$s", rs, gs, bs))
    }
}
