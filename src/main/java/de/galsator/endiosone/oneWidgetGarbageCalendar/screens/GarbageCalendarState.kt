/*
 * Sealed result state for one garbage-calendar call: Success carries data, Error carries a
 * message, and the other three carry nothing.
 */
package de.galsator.endiosone.oneWidgetGarbageCalendar.screens

sealed class GarbageCalendarState<T> {
    data class Success<T>(val entity: T) : GarbageCalendarState<T>()
    data class Error<T>(val error: String) : GarbageCalendarState<T>()
    class Empty<T> : GarbageCalendarState<T>()
    class NetworkError<T> : GarbageCalendarState<T>()
    class NoConnectionError<T> : GarbageCalendarState<T>()
}
