/*
 * Toggles view visibility, writing only when the state differs, and paints backgrounds as a plain
 * color or as a square-cornered top-to-bottom gradient.
 */
package de.galsator.endiosone.foundation.views.utils

import android.graphics.drawable.GradientDrawable
import android.view.View
import androidx.annotation.ColorInt

fun View.gone() {
    if (this.visibility != View.GONE) {
        visibility = View.GONE
    }
}

fun View.visible() {
    if (this.visibility != View.VISIBLE) {
        visibility = View.VISIBLE
    }
}

fun View.invisible() {
    if (this.visibility != View.INVISIBLE) {
        visibility = View.INVISIBLE
    }
}

fun View.visibleOrGone(isVisible: Boolean) {
    if (isVisible) visible() else gone()
}

fun View.visibleOrInvisible(isVisible: Boolean) {
    if (isVisible) visible() else invisible()
}

/**
 * One color sets a plain background, and two or more colors become a gradient, so [red, blue]
 * fades from red to blue. An empty list changes nothing.
 */
fun View.applyBackgroundColor(@ColorInt colors: List<Int>) {
    if (colors.size == 1) {
        setBackgroundColor(colors.first())
    } else if (colors.size > 1) {
        background = gradientFromColors(colors)
    }
}

fun gradientFromColors(@ColorInt colors: List<Int>) = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors.toIntArray())
    .apply {
        cornerRadius = 0f
    }
