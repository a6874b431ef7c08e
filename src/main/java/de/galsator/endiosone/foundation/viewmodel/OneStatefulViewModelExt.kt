/*
 * Turns DomainResult and OneResult values into StatefulViewModel states, applying the
 * transformation only to success data. A network error keeps its error body, or an empty string
 * when that is null, and its HTTP code, or -1 when there is no httpException. The Network and
 * NoConnection branches are checked before the general Error branch. isBadRequest compares that
 * code with 400, so a -1 code never counts as a bad request.
 */
package de.galsator.endiosone.foundation.viewmodel

import de.galsator.endiosone.foundation.common.result.OneResult
import de.galsator.endiosone.foundation.network.result.DomainResult
import de.galsator.endiosone.foundation.viewmodel.StatefulViewModel.State
import java.net.HttpURLConnection

/**
 * Used as the error text when an error result has a null message.
 */
private const val UNKNOWN_ERROR = "Unknown error"

/**
 * Maps [DomainResult] to [StatefulViewModel.State]
 */
fun <T, R> DomainResult<T>.mapToState(transformation: (T) -> R): StatefulViewModel.State<R> =
    when (this) {
        is DomainResult.Success -> State.Success(transformation(data))
        is DomainResult.Error.Network -> State.NetworkError(errorBody ?: "", httpException?.code() ?: -1)
        is DomainResult.Error.NoConnection -> State.NoConnectionError()
        is DomainResult.Error -> State.Error(message ?: UNKNOWN_ERROR)
        is DomainResult.Empty -> State.Empty()
    }

/**
 * Maps [OneResult] to [StatefulViewModel.State]
 */
fun <T, R> OneResult<T>.mapToState(transformation: (T) -> R): StatefulViewModel.State<R> =
    when (this) {
        is OneResult.Success -> State.Success(transformation(data))
        is OneResult.Error -> State.Error(message ?: UNKNOWN_ERROR)
    }

/**
 * Extension to [StatefulViewModel.State.NetworkError] to check if there was bad request error from the network
 */
fun <T> StatefulViewModel.State.NetworkError<T>.isBadRequest() =
    this.code == HttpURLConnection.HTTP_BAD_REQUEST
