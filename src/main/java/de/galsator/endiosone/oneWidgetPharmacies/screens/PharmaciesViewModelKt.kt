package de.galsator.endiosone.oneWidgetPharmacies.screens

import de.galsator.endiosone.foundation.network.result.DomainResult

private const val UNKNOWN_ERROR = "Unknown error"

/**
 * Maps a DomainResult to our local State object. The given transformation is used to map the entity.
 */
internal fun <T, R> DomainResult<T>.mapToState(transformation: (T) -> R): PharmaciesState<R> = when (this) {
    is DomainResult.Success -> PharmaciesState.Success(transformation(data))
    is DomainResult.Error -> {
        // Network and NoConnection map to payload-free states; any other error keeps its message,
        // or UNKNOWN_ERROR when the message is null.
        when (this) {
            is DomainResult.Error.Network -> PharmaciesState.NetworkError()
            is DomainResult.Error.NoConnection -> PharmaciesState.NoConnectionError()
            else -> PharmaciesState.Error(message ?: UNKNOWN_ERROR)
        }
    }
    is DomainResult.Empty -> PharmaciesState.Empty()
}
