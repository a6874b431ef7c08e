/*
 * Tints icons with a single colour. TextView compound drawables get a SRC_IN colour filter, and an
 * ImageView's drawable gets a compat-wrapped tint.
 */
package de.galsator.endiosone.oneWidgetConsumption.energy.ui.utils

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.widget.ImageView

import androidx.annotation.ColorInt
import androidx.core.graphics.drawable.DrawableCompat

import de.galsator.endiosone.foundation.views.OneTextView

/**
 * SRC_IN keeps the drawable's alpha and replaces its colour, so an icon keeps its outline.
 */
fun Int.toColorFilter() = PorterDuffColorFilter(this, PorterDuff.Mode.SRC_IN)

fun OneTextView.tintDrawables(@ColorInt tintColor: Int) = with(compoundDrawables) {
    // Empty compound-drawable slots are null and are skipped; each present drawable gets its own
    // new filter.
    filterNotNull().forEach { it.colorFilter = tintColor.toColorFilter() }
}

fun ImageView.tintDrawable(@ColorInt tintColor: Int) {
    drawable?.let {
        // The wrapped instance is set back so the view draws the tinted drawable; nothing happens
        // when there is no drawable.
        val wrappedDrawable = DrawableCompat.wrap(drawable)
        DrawableCompat.setTint(wrappedDrawable, tintColor)
        setImageDrawable(wrappedDrawable)
    }
}
