/*
 * Formats values for display as kWh strings and month/year dates, and hides a TextView when its
 * text is null.
 */
package de.galsator.endiosone.oneWidgetConsumption.energy.ui.utils

import android.widget.TextView

import de.galsator.endiosone.foundation.views.utils.gone
import de.galsator.endiosone.foundation.views.utils.visible

import java.text.SimpleDateFormat
import java.util.Date

/**
 * toInt truncates toward zero, so 12.9 gives "12 kWh".
 */
fun Double.formatkWh() = "${toInt()} kWh"

/**
 * The receiver is read as epoch milliseconds and formatted in the default locale and time zone.
 */
fun Long.formatDateShort() = SimpleDateFormat("MM/yyyy").format(Date(this))

/**
 * Only null hides the view; an empty string still shows it.
 */
fun TextView.setTextOrGone(textValue: String?)=
    if (textValue != null) {
        text = textValue
        visible()
    } else {
        gone()
    }
