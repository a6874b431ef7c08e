/*
 * Time helpers that work in the device's default time zone through Calendar.
 */
package de.galsator.endiosone.oneWidgetEvents.utils

import java.util.Calendar

/**
 * Truncates to the start of the current hour, so 14:37:12.500 becomes 14:00:00.000.
 */
fun currentMillisRoundedToHours(): Long {
    val calendar: Calendar = Calendar.getInstance()
    calendar.set(Calendar.SECOND, 0)
    calendar.set(Calendar.MINUTE, 0)
    calendar.set(Calendar.MILLISECOND, 0)
    return calendar.timeInMillis
}

/**
 * Both day of year and year must match, so 1 March in two different years is not the same day.
 */
fun isTheSameDay(firstTimestamp: Long, secondTimestamp: Long): Boolean {
    val firstCal: Calendar = Calendar.getInstance()
    val secondCal: Calendar = Calendar.getInstance()

    firstCal.timeInMillis = firstTimestamp
    secondCal.timeInMillis = secondTimestamp

    return (firstCal.get(Calendar.DAY_OF_YEAR) == secondCal.get(Calendar.DAY_OF_YEAR) &&
            firstCal.get(Calendar.YEAR) == secondCal.get(Calendar.YEAR))
}
