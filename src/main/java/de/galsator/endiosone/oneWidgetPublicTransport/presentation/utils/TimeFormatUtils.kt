/*
 * Formats a departure time as HH:mm with the delay added, and appends a half-size "+N" marker when
 * the delay is positive.
 */
package de.galsator.endiosone.oneWidgetPublicTransport.presentation.utils

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.RelativeSizeSpan
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object TimeFormatUtils {

    /**
     * No time zone is set, so times are formatted in the device's default zone.
     */
    private val timeFormat = SimpleDateFormat("HH:mm", Locale.GERMAN)

    fun buildTimeString(time: Long, delay: Int): SpannableStringBuilder {
        // The delay is in minutes: a time of 10:05 with a delay of 3 shows "10:08+3", with "+3" at
        // half size. A delay of zero or less adds no suffix.
        val departureTime = time + (delay * 60_000L)
        val formattedTime = timeFormat.format(Date(departureTime))
        return buildSpannableString(formattedTime, delay)
    }

    private fun buildSpannableString(time: String, delay: Int): SpannableStringBuilder {
        return SpannableStringBuilder().apply {
            append(time)
            if (delay > 0) {
                val text = "+$delay"
                append(text)
                setSpan(
                    RelativeSizeSpan(0.5f),
                    length - text.length,
                    length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
    }
}
