/*
 * Carries one optional result string, which defaults to null, so an empty instance is allowed.
 */
package de.galsator.endiosone.oneWidgetGarbageCalendar.models

data class OneWidgetGarbageCalendarNotificationCancelResult (
    val result: String? = null
)
