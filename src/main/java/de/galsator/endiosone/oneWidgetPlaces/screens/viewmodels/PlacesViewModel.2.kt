package de.galsator.endiosone.oneWidgetPlaces.screens.viewmodels

import de.galsator.endiosone.foundation.network.result.DomainResult

/**
 * Used when an error carries no message (null).
 */
private const val UNKNOWN_ERROR = "Unknown error"

/* Map DomainResult<T> to PlaceState<R>*/
fun <T, R> DomainResult<T>.mapToState(transformation: (T) -> R): PlaceState<R> {
    return when (this) {
        is DomainResult.Success -> {
            PlaceState.Success(transformation(this.data))
        }

        is DomainResult.Error.Network -> {
            PlaceState.NetworkError()
        }

        is DomainResult.Error.NoConnection -> {
            PlaceState.NoConnectionError()
        }

        is DomainResult.Error -> {
            PlaceState.Error(this.message ?: UNKNOWN_ERROR)
        }

        is DomainResult.Empty -> {
            PlaceState.Empty()
        }
    }
}
