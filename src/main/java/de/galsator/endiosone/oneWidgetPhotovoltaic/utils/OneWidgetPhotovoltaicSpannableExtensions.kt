/*
 * Extension helpers that style the first occurrence of a substring inside a Spannable. Each
 * returns the same Spannable so calls can be chained.
 */
package de.galsator.endiosone.oneWidgetPhotovoltaic.utils

import android.text.Spannable
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import androidx.annotation.ColorInt

/**
 * For "Total 42 kWh" with "42", the span covers 6 to 8. If the text is missing, indexOf gives -1
 * and a negative start reaches setSpan.
 */
internal fun Spannable.setColorSpan(@ColorInt color: Int, highlightedText: String): Spannable {
    setSpan(
        ForegroundColorSpan(color),
        indexOf(highlightedText),
        indexOf(highlightedText) + highlightedText.length,
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
    )
    return this
}

internal fun Spannable.setTextSizeSpan(scale: Float, highlightedText: String): Spannable {
    setSpan(
        RelativeSizeSpan(scale),
        indexOf(highlightedText),
        indexOf(highlightedText) + highlightedText.length,
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
    )
    return this
}
