/*
 * Extension helpers that recolor images, backgrounds and compound drawables with a given color.
 * Colors become SRC_IN filters, so each drawable keeps its shape and alpha but every visible pixel
 * takes the new color. The ImageView background helper hands off to the nullable Drawable variant,
 * which does nothing when there is no background.
 */
package de.galsator.endiosone.oneWidgetReport.ui.utils

import android.graphics.ColorFilter
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.core.graphics.drawable.DrawableCompat

fun Int.toColorFilter(): ColorFilter = PorterDuffColorFilter(
    this,
    PorterDuff.Mode.SRC_IN
)

/**
 * Wraps the drawable with DrawableCompat, tints the wrapper and sets it back on the view; does
 * nothing when no image is set.
 */
fun ImageView.tintDrawable(@ColorInt tintColor: Int) {
    if (drawable != null) {
        val wrapped = DrawableCompat.wrap(drawable)
        DrawableCompat.setTint(wrapped, tintColor )
        setImageDrawable(wrapped)
    }
}

fun ImageView.setBackgroundColorFilter(@ColorInt color: Int) {
    background.setBackgroundColorFilter(color)
}

fun Drawable?.setBackgroundColorFilter(@ColorInt color: Int) {
    this?.colorFilter = color.toColorFilter()
}

/**
 * Only drawables that are present get a filter, and each gets its own new filter instance.
 */
fun TextView.tintDrawables(@ColorInt tintColor: Int) {
    compoundDrawables
        .filterNotNull()
        .forEach { it.colorFilter = tintColor.toColorFilter() }
}
