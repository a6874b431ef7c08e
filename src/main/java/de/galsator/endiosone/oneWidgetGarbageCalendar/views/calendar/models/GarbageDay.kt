/*
 * Holds a position index together with a day label and its formatted date string.
 */
package de.galsator.endiosone.oneWidgetGarbageCalendar.views.calendar.models

data class GarbageDay(
    val position: Int,
    val day: String,
    val formattedDate: String
)
