package de.galsator.endiosone.oneWidgetEvents.ui

/**
 * Sealed class to represent different states for other Entities
 */

sealed class EventState<T> {
    data class Success<T>(val entity: T) : EventState<T>()
    data class Error<T>(val error: String) : EventState<T>()
    /**
     * Payload-free states are plain classes, not data classes, so two instances compare equal only
     * when identical.
     */
    class Empty<T> : EventState<T>()
    class NetworkError<T> : EventState<T>()
    class NoConnectionError<T> : EventState<T>()
    class Loading<T> : EventState<T>()
}
