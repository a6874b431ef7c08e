package de.galsator.endiosone.oneWidgetCinema.feature

import de.galsator.endiosone.foundation.network.result.DomainResult

private const val UNKNOWN_ERROR = "Unknown error"

/**
 * Branch order matters: Network and NoConnection must precede the general Error branch, or it
 * would catch them. transformation runs only on Success.
 */
inline fun <T, R> DomainResult<T>.mapToState(transformation: (T) -> R): CinemaState<R> = when (this) {
    is DomainResult.Success -> {
        CinemaState.Success(transformation(data))
    }
    is DomainResult.Error.Network -> CinemaState.NetworkError<R>()
    is DomainResult.Error.NoConnection -> CinemaState.NoConnectionError<R>()
    is DomainResult.Error -> CinemaState.Error<R>(message ?: UNKNOWN_ERROR)
    is DomainResult.Empty -> CinemaState.Empty<R>()
}
