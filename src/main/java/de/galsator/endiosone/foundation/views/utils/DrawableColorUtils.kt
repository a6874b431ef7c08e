/*
 * Recolors drawables with SRC_IN filters, which keep each pixel's alpha but replace its color with
 * the given one. A null drawable is left alone.
 */
package de.galsator.endiosone.foundation.views.utils

import android.graphics.ColorFilter
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import androidx.annotation.ColorInt

fun @receiver:ColorInt Int.toColorFilter(): ColorFilter = PorterDuffColorFilter(this, PorterDuff.Mode.SRC_IN)

fun Drawable?.setBackgroundColorFilter(@ColorInt color: Int) {
    this?.colorFilter = color.toColorFilter()
}
