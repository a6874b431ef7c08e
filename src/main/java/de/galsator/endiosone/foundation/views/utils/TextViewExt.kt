package de.galsator.endiosone.foundation.views.utils

import android.widget.TextView
import androidx.annotation.ColorInt

/**
 * Shows the text, or hides the view when the text is null or blank.
 */
fun TextView.setTextOrGone(textValue: CharSequence?) {
    if (textValue.isNullOrBlank()) {
        this.gone()
    } else {
        // Text is set before showing, so the view never appears with old text.
        text = textValue
        this.visible()
    }
}

fun TextView.tintDrawables(@ColorInt tintColor: Int) {
    // Both absolute and relative sets are tinted, so start and end drawables also get the filter.
    compoundDrawables.filterNotNull()
        .forEach { drawable -> drawable.colorFilter = tintColor.toColorFilter() }
    compoundDrawablesRelative.filterNotNull()
        .forEach { drawable -> drawable.colorFilter = tintColor.toColorFilter() }
}
