/*
 * EditText helpers that set form text after clearing any shown error, or show a string-resource
 * error.
 */
package de.galsator.oneWidgetMeterReading.adapters

import android.widget.EditText

import androidx.annotation.StringRes

fun EditText.setFormText(string: String) {
    error = null
    setText(string)
}

fun EditText.setFormError(@StringRes error: Int) {
    setError(resources.getString(error))
}
