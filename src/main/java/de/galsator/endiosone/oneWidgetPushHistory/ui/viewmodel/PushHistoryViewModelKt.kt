/*
 * Converts a repository `DomainResult` into the view model's `State`, with successful message
 * lists ordered newest first.
 */
@file:JvmName("PushHistoryViewModelKt")

package de.galsator.endiosone.oneWidgetPushHistory.ui.viewmodel

import de.galsator.endiosone.foundation.network.result.DomainResult
import de.galsator.endiosone.oneWidgetPushHistory.domain.model.PushHistoryMessage
import de.galsator.endiosone.oneWidgetPushHistory.ui.viewState.toViewState

private const val UNKNOWN_ERROR = "Unknown error"

fun DomainResult<List<PushHistoryMessage>>.mapToState(): PushHistoryViewModel.State {
    // The specific `Error.Network` and `Error.NoConnection` branches must stay above the generic
    // `DomainResult.Error` branch, or they would be caught by it. A null error message becomes
    // "Unknown error".
    return when (this) {
        is DomainResult.Success -> {
            // Newest messages first
            PushHistoryViewModel.State.Success(
                data.sortedByDescending { it.date }.map {
                    // Sorting happens before mapping, so the view states keep date order; for
                    // example, dates 1, 3, 2 come out as 3, 2, 1.
                    it.toViewState()
                }
            )
        }

        is DomainResult.Error.Network -> PushHistoryViewModel.State.NetworkError(
            message ?: UNKNOWN_ERROR
        )

        is DomainResult.Error.NoConnection -> PushHistoryViewModel.State.NoConnection
        is DomainResult.Error -> PushHistoryViewModel.State.Error(
            message ?: UNKNOWN_ERROR
        )

        is DomainResult.Empty -> PushHistoryViewModel.State.Empty
    }
}
