/*
 * Helpers for a map and opening-hours screen. One draws a vector resource as a single-colour map
 * marker icon. The other turns opening-hours items into one text line per day, listed in week
 * order.
 */
package de.galsator.onewidgetcontent.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import androidx.core.content.ContextCompat
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import de.galsator.one.contenthublibrary.OpeningHoursItem

object OneWidgetContentHelper {
    fun tintedBitmapDescriptorFromVector(
        context: Context,
        vectorDrawableResourceId: Int,
        secondaryColor: Int,
    ): BitmapDescriptor {
        // Throws if the resource cannot be resolved to a drawable.
        val drawable = ContextCompat.getDrawable(context, vectorDrawableResourceId)!!
        // The bounds and bitmap both use the drawable's intrinsic size, so the marker keeps that
        // pixel size.
        drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        // SRC_IN keeps the drawable's alpha but replaces every drawn colour with secondaryColor.
        drawable.colorFilter = PorterDuffColorFilter(secondaryColor, PorterDuff.Mode.SRC_IN)
        val bitmap = Bitmap.createBitmap(
            drawable.intrinsicWidth,
            drawable.intrinsicHeight,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        drawable.draw(canvas)
        return BitmapDescriptorFactory.fromBitmap(bitmap)
    }

    fun getDetailOpeningHours(openingHours: List<OpeningHoursItem?>?): List<String>? {
        // Sorting by getDayInWeek first matters because groupBy keeps first-appearance order, so
        // the days come out in week order. Each line's label is the open.day value.
        return openingHours?.sortedBy { it?.open?.getDayInWeek() }?.groupBy { it?.open?.day }
            ?.map { (key, value) ->
                println("key: $key")
                // Slots within a day are sorted by their open time string and joined with ", ".
                // For example, 0900–1200 and 1400–1800 give "09:00 - 12:00 Uhr, 14:00 - 18:00
                // Uhr", and a closed item gives "Geschlossen".
                val hours = value.sortedBy { it?.open?.time }.joinToString { time ->
                    if (time?.isClosed() == true) "Geschlossen"
                    else "${getHours(time?.open?.time)} - ${getHours(time?.close?.time)} Uhr"
                }
                "%s : %s".format(key, hours)
            }
    }

    // Turns a "HHmm" time into "HH:mm"; times already containing ':' are returned unchanged.
    private fun getHours(timeString: String?): String? {
        return if (timeString?.contains(":") == true) timeString
        else "${timeString?.substring(0, 2)}:${timeString?.substring(2, 4)}"
    }
}
