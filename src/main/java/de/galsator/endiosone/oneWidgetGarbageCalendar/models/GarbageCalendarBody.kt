/*
 * Request body naming an operation, with optional search criteria or notification settings; unset
 * fields default to null, zero or an empty list, so callers set only what the operation needs.
 */
package de.galsator.endiosone.oneWidgetGarbageCalendar.models

data class GarbageCalendarBody(
    val operation: String,
    val search: GarbageSearchModel? = null,
    val notification: OneWidgetGarbageCalendarNotificationModel? = null,
    ) {
    data class GarbageSearchModel(
        val zipCode: String? = null,
        val streetName: String? = null,
        val searchFrom: Long? = null,
        val searchTo: Long? = null
    )

    data class OneWidgetGarbageCalendarNotificationModel(
        val collectionDateDayDifference: Int = 0,
        val notificationHour: Int = 0,
        val notificationMinute: Int = 0,
        val garbageGroupIdList: List<Long> = emptyList(),
        val zipCode: String? = null,
        val streetName: String? = null,
    )
}
