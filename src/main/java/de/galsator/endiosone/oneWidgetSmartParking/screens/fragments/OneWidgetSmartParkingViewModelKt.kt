/*
 * Converts a DomainResult into a SmartParkingState, applying the transformation only to success
 * data.
 */
@file:JvmName("OneWidgetSmartParkingViewModelKt")

package de.galsator.endiosone.oneWidgetSmartParking.screens.fragments

import de.galsator.endiosone.foundation.network.result.DomainResult

private const val UNKNOWN_ERROR = "Unknown error"

/**
 * Network and NoConnection must come before the general Error branch, which would otherwise catch
 * them; a null message becomes UNKNOWN_ERROR.
 */
fun <T, R : Any> DomainResult<T>.mapToState(transformation: (T) -> R): SmartParkingState<R> {
    return when (this) {
        is DomainResult.Success -> SmartParkingState.Success(transformation(data))
        is DomainResult.Error.Network -> SmartParkingState.NetworkError()
        is DomainResult.Error.NoConnection -> SmartParkingState.NoConnectionError()
        is DomainResult.Error -> SmartParkingState.Error(message ?: UNKNOWN_ERROR)
        is DomainResult.Empty -> SmartParkingState.Empty()
    }
}
