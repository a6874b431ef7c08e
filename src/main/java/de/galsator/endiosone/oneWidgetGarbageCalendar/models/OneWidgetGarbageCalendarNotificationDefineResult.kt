/*
 * Holds a defined notification's day offset, hour, minute, address, groups and status.
 */
package de.galsator.endiosone.oneWidgetGarbageCalendar.models

data class OneWidgetGarbageCalendarNotificationDefineResult (
    val id: Long? = null,
    val collectionDateDayDifference: Int = 0,
    val notificationHour: Int = 0,
    val notificationMinute: Int = 0,
    val zipCode: String? = null,
    val streetName: String? = null,
    val garbageGroups: List<GarbageType> = emptyList(),
    val status: String? = null
)
