/*
 * Gives the photovoltaic screens one set of states and turns a domain result into one of them; the
 * caller's transformation converts the successful data into the screen's entity and is never run
 * for the other outcomes.
 */
package de.galsator.endiosone.oneWidgetPhotovoltaic.screens.viewmodels

import de.galsator.endiosone.foundation.network.result.DomainResult

/**
 * The outcome of a photovoltaic request as the screens show it: the mapped entity or the kind of
 * failure.
 */
abstract class PhotovoltaicState<T> {
    class Empty<T> : PhotovoltaicState<T>()

    class NoConnectionError<T> : PhotovoltaicState<T>()

    class NetworkError<T> : PhotovoltaicState<T>()

    data class Error<T>(val error: String) : PhotovoltaicState<T>()

    data class Success<T>(val entity: T) : PhotovoltaicState<T>()
}

/* Map DomainResult<T> to PhotovoltaicState<R> */
fun <T, R> mapToState(result: DomainResult<T>, transformation: (T) -> R): PhotovoltaicState<R> {
    // Network and NoConnection are tested before the general Error branch, which catches any error
    // left over; a null message there becomes "Unknown error". Example: Success(data) yields
    // Success(transformation(data)), and Empty yields an empty state with no entity.
    return when (result) {
        is DomainResult.Success -> PhotovoltaicState.Success(transformation(result.data))
        is DomainResult.Error.Network -> PhotovoltaicState.NetworkError()
        is DomainResult.Error.NoConnection -> PhotovoltaicState.NoConnectionError()
        is DomainResult.Error -> PhotovoltaicState.Error(result.message ?: "Unknown error")
        is DomainResult.Empty -> PhotovoltaicState.Empty()
    }
}
