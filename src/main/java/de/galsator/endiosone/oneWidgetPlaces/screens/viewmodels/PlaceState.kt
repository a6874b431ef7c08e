/*
 * Closed set of loading outcomes for a value of type T, where only Error and Success carry data.
 */
package de.galsator.endiosone.oneWidgetPlaces.screens.viewmodels

sealed class PlaceState<T> {
    /**
     * These states are plain classes, so two instances are never equal.
     */
    class Loading<T> : PlaceState<T>()

    class Empty<T> : PlaceState<T>()

    class NoConnectionError<T> : PlaceState<T>()

    class NetworkError<T> : PlaceState<T>()

    data class Error<T>(val error: String) : PlaceState<T>()

    data class Success<T>(val entity: T) : PlaceState<T>()

}
