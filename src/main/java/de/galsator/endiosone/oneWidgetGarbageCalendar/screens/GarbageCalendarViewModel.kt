package de.galsator.endiosone.oneWidgetGarbageCalendar.screens

import de.galsator.endiosone.foundation.network.result.DomainResult

private const val UNKNOWN_ERROR = "Unknown error"

/**
 * The specific Network and NoConnection branches sit above the general DomainResult.Error one,
 * because the first matching branch wins. A null message becomes UNKNOWN_ERROR.
 */
fun <T, R> DomainResult<T>.mapToState(transformation: (T) -> R): GarbageCalendarState<R> =
    when (this) {
        is DomainResult.Success -> GarbageCalendarState.Success(transformation(this.data))
        is DomainResult.Error.Network -> GarbageCalendarState.NetworkError()
        is DomainResult.Error.NoConnection -> GarbageCalendarState.NoConnectionError()
        is DomainResult.Error -> GarbageCalendarState.Error(this.message ?: UNKNOWN_ERROR)
        is DomainResult.Empty -> GarbageCalendarState.Empty()
    }
