/*
 * Shows a TextView with the given text, or hides it when the text is null; TAB is a four-space
 * indent string.
 */
package de.galsator.endiosone.oneWidgetReport.ui.utils

import android.widget.TextView
import de.galsator.endiosone.foundation.views.utils.gone
import de.galsator.endiosone.foundation.views.utils.visible

const val TAB = "    "

/**
 * Null keeps the previous text but hides the view.
 */
fun TextView.setTextOrGone(textValue: String?) {
    if (textValue != null) {
        text = textValue
        visible()
    } else {
        gone()
    }
}
