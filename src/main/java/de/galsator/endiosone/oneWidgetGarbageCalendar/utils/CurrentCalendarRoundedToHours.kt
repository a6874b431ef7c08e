package de.galsator.endiosone.oneWidgetGarbageCalendar.utils

import java.util.Calendar

/**
 * Now, rounded down to the full hour (minutes, seconds and milliseconds cleared).
 */
fun currentCalendarRoundedToHours(): Calendar = Calendar.getInstance().apply {
    set(Calendar.MINUTE, 0)
    set(Calendar.SECOND, 0)
    set(Calendar.MILLISECOND, 0)
}
