/*
 * Holds one collection entry: date, raw type text, address fields, and a GarbageType group.
 */
package de.galsator.endiosone.oneWidgetGarbageCalendar.models

data class OneWidgetGarbageCalendarData(
    val id: Long,
    val collectionDate: Long,
    val garbageType: String,
    val zipCode: String,
    val streetName: String,
    val garbageGroup: GarbageType
)
