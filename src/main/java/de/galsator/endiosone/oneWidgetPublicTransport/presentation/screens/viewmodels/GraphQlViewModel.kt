/*
 * Converts a repository result into the screen state type. The when takes the first matching
 * branch, so Network and NoConnection are tested before the general Error case.
 */
package de.galsator.endiosone.oneWidgetPublicTransport.presentation.screens.viewmodels

import de.galsator.endiosone.foundation.network.result.DomainResult

/**
 * Used as the Error message when the domain error carries a null message.
 */
private const val UNKNOWN_ERROR = "Unknown error"

/**
 * Maps a [DomainResult] to [PublicTransportState] using a transformation block.
 */
fun <T, R> DomainResult<T>.mapToState(
    transformation: (T) -> R
): PublicTransportState<R> = when (this) {
    is DomainResult.Success -> PublicTransportState.Success(transformation(data))
    is DomainResult.Error.Network -> PublicTransportState.NetworkError()
    is DomainResult.Error.NoConnection -> PublicTransportState.NoConnectionError()
    is DomainResult.Error -> PublicTransportState.Error(message ?: UNKNOWN_ERROR)
    is DomainResult.Empty -> PublicTransportState.Empty()
}
