/*
 * Shared string constants. The KEY_ preference names are the keys GarbageCalendarUser reads and
 * writes, so renaming one loses values already stored under the old key. The remaining constants
 * are identifiers whose values echo their names.
 */
package de.galsator.endiosone.oneWidgetGarbageCalendar.utils

const val KEY_POSTAL_CODE = "postalcode"
const val KEY_STREET = "street"
const val KEY_NOTIFICATIONS = "notifications"
const val KEY_NOTIFICATION_DAYS_AHEAD = "notification_days_ahead"
const val KEY_NOTIFICATION_HOUR = "notification_hour"
const val KEY_NOTIFICATION_MINUTE = "notification_minute"
const val KEY_ALL_GARBAGE_TYPES = "all_garbage_types"
const val KEY_SELECTED_GARBAGE_TYPES = "selected_garbage_types"
const val ADDRESS_TEXT = "addressText"

const val GARBAGE_NOTIFICATION_DEFINE = "GARBAGE_NOTIFICATION_DEFINE"
const val GARBAGE_NOTIFICATION_CANCEL = "GARBAGE_NOTIFICATION_CANCEL"

const val GARBAGE_DATA_BY_ZIP_LIST_STREETS = "GARBAGE_DATA_BY_ZIP_LIST_STREETS"
const val GARBAGE_TYPES_LIST = "GARBAGE_TYPES_LIST"
const val GARBAGE_DATA_BY_ZIP_AND_STREET_LIST = "GARBAGE_DATA_BY_ZIP_AND_STREET_LIST"

const val KEY_ICON = "icon"
const val KEY_GARBAGE_TYPES_AVAILABLE = "garbageTypesAvailable"
