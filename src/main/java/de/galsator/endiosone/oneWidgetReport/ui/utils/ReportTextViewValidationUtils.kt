/*
 * Helpers that show or clear field errors, resolving string resource IDs through the view's own
 * resources.
 */
package de.galsator.endiosone.oneWidgetReport.ui.utils

import android.widget.TextView
import com.google.android.material.textfield.TextInputLayout

// clears any error before setting the text
fun TextView.setTextNoError(string: String) {
    error = null
    text = string
}

/**
 * Takes a string resource ID, not a message; an unknown ID makes getString throw.
 */
fun TextInputLayout.setError(error: Int) {
    this.error = resources.getString(error)
}

fun TextView.setError(error: Int) {
    this.error = resources.getString(error)
}
