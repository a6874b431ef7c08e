/*
 * Closed set of states a data load can be in. Success and Error carry a payload; the other four
 * are payload-free markers.
 */
package de.galsator.endiosone.oneWidgetCinema.feature

sealed class CinemaState<T> {

    data class Success<T>(val entity: T) : CinemaState<T>()

    data class Error<T>(val error: String) : CinemaState<T>()

    class Empty<T>: CinemaState<T>()

    class NetworkError<T> : CinemaState<T>()

    class NoConnectionError<T> : CinemaState<T>()

    class Loading<T> : CinemaState<T>()

}
