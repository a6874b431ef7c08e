/*
 * Outcomes of a content load; only Success carries items and only Error carries text.
 */
package de.galsator.onewidgetcontent.ui.fragments.content

sealed class ContentState<out T> {
    data class Success<T>(val entity: T) : ContentState<T>()
    data class Error<T>(val error: String) : ContentState<T>()
    class None<T> : ContentState<T>()
    class Empty<T> : ContentState<T>()
    class NetworkError<T> : ContentState<T>()
    class NoConnectionError<T> : ContentState<T>()
}
