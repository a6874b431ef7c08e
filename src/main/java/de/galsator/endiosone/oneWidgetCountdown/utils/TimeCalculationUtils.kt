/*
 * Counts calendar days between two instants, and splits a millisecond span into days, hours,
 * minutes and seconds using fixed unit sizes.
 */
package de.galsator.endiosone.oneWidgetCountdown.utils

import java.util.Calendar
import kotlin.math.abs

/**
 * Counts the day-of-year boundaries crossed in the calendar's zone, and moves c as a side effect;
 * for example, Dec 31 2023 to Jan 2 2024 gives 2 - 365 + 365 = 2.
 */
fun getDiffDays(c: Calendar, fromTime: Long, toTime: Long): Int {
    if (toTime <= fromTime) {
        return 0
    }
    c.timeInMillis = toTime
    val endYear = c[Calendar.YEAR]
    val fromDoY = 0
    val toDoY = fromDoY + c[Calendar.DAY_OF_YEAR]
    c.timeInMillis = fromTime
    var diffDays = toDoY - c[Calendar.DAY_OF_YEAR]
    while (c[Calendar.YEAR] < endYear) {
        diffDays += c.getActualMaximum(Calendar.DAY_OF_YEAR)
        c.add(Calendar.YEAR, 1)
    }
    return diffDays
}



private const val SECOND_IN_MS = 1000L
private const val MINUTE_IN_MS = 60 * SECOND_IN_MS
private const val HOUR_IN_MS = 60 * MINUTE_IN_MS
private const val DAY_IN_MS = 24 * HOUR_IN_MS

/**
 * The order of the arguments does not matter because of abs; for example, 90,061,000 ms gives 1
 * day, 1 h, 1 min and 1 s.
 */
fun getSeparatedDiffTime(fromTime: Long, toTime: Long) : SeparatedTime {
    val time = abs(toTime - fromTime)

    val secondsCount = (time / SECOND_IN_MS) % 60
    val minutesCount = (time / MINUTE_IN_MS) % 60
    val hoursCount = (time / HOUR_IN_MS) % 24
    val daysCount = (time / (DAY_IN_MS))

    return SeparatedTime(daysCount, hoursCount, minutesCount, secondsCount)
}
