package de.galsator.endiosone.oneWidgetOffers.models

import de.galsator.endiosone.foundation.network.result.DomainResult

private const val UNKNOWN_ERROR = "Unknown error"

fun <T, R> DomainResult<T>.mapToState(transformation: (T) -> R): OffersState<R> {
    // Network and NoConnection must stay above the general Error branch, which would otherwise
    // catch them first.
    return when (this) {
        is DomainResult.Success -> OffersState.Success(transformation(data))
        is DomainResult.Error.Network -> OffersState.NetworkError()
        is DomainResult.Error.NoConnection -> OffersState.NoConnectionError()
        is DomainResult.Error -> OffersState.Error(message ?: UNKNOWN_ERROR)
        is DomainResult.Empty -> OffersState.Empty()
    }
}
