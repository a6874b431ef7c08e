/*
 * Models each state of an offers load, with Success carrying the loaded entity and Error a
 * message.
 */
package de.galsator.endiosone.oneWidgetOffers.models

sealed class OffersState<T> {
    class Loading<T> : OffersState<T>()
    class NoConnectionError<T> : OffersState<T>()
    class NetworkError<T> : OffersState<T>()
    data class Error<T>(val error: String) : OffersState<T>()
    data class Success<T>(val entity: T) : OffersState<T>()
    class Empty<T> : OffersState<T>()
}
