/*
 * Converts a repository DomainResult into the ContentState the content screen uses, applying the
 * transformation only to success data.
 */
@file:JvmName("ContentItemsViewModelKt")

package de.galsator.onewidgetcontent.ui.fragments.content

import de.galsator.endiosone.foundation.network.result.DomainResult

private const val UNKNOWN_ERROR = "Unknown error"

fun <T, R> DomainResult<T>.mapToState(transformation: (T) -> R): ContentState<R> = when (this) {
    is DomainResult.Success -> ContentState.Success(transformation(data))
    is DomainResult.Error -> when (this) {
        is DomainResult.Error.Network -> ContentState.NetworkError()
        is DomainResult.Error.NoConnection -> ContentState.NoConnectionError()
        else -> ContentState.Error(message ?: UNKNOWN_ERROR)
    }
    is DomainResult.Empty -> ContentState.Empty()
}
