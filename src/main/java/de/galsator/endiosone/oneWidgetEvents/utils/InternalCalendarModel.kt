package de.galsator.endiosone.oneWidgetEvents.utils

/**
 * A calendar of the device's calendar provider, as CalendarUtils reads it back: its id and name.
 */
data class InternalCalendarModel(val id: Long, val name: String)
