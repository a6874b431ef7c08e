/*
 * Date patterns in day.month.year order; EEEE gives the full weekday name, MMMM the month name.
 */
package de.galsator.endiosone.oneWidgetGarbageCalendar.utils

const val DATE_FORMAT_GERMAN_STANDARD = "dd.MM.yyyy"
const val DATE_FORMAT_GERMAN_STANDARD_WITH_WEEKDAY = "EEEE, dd.MM.yyyy"
const val DATE_FORMAT_GERMAN_WEEKDAY = "EEEE"
const val DATE_FORMAT_GERMAN_LONG_MONTH = "EEEE, dd. MMMM"
