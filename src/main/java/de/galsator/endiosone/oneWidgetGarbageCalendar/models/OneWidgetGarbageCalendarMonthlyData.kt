/*
 * Pairs a date with an optional entry list; the no-argument form gives 0 and null.
 */
package de.galsator.endiosone.oneWidgetGarbageCalendar.models

data class OneWidgetGarbageCalendarMonthlyData (
    val date: Long = 0,
    val list: List<OneWidgetGarbageCalendarData>? = null
)
