/*
 * Recolors an ImageView's image by tinting a DrawableCompat-wrapped drawable, skipped when no
 * image is set. It can also recolor the background through the SRC_IN color filter helper.
 */
package de.galsator.endiosone.foundation.views.utils

import android.widget.ImageView
import androidx.annotation.ColorInt
import androidx.core.graphics.drawable.DrawableCompat

fun ImageView.tintDrawable(@ColorInt tintColor: Int) {
    if (this.drawable != null) {
        val drawable = DrawableCompat.wrap(this.drawable)
        DrawableCompat.setTint(drawable, tintColor)
        this.setImageDrawable(drawable)
    }
}

fun ImageView.setBackgroundColorFilter(@ColorInt color: Int) {
    this.background.setBackgroundColorFilter(color)
}
