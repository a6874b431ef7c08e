/*
 * Converts a DomainResult into a CityGuideState, applying the transformation only to successful
 * data.
 */
package de.galsator.endiosone.oneWidgetCityGuide.ui.viewmodel

import de.galsator.endiosone.foundation.network.result.DomainResult

private const val UNKNOWN_ERROR = "Unknown error"

fun <T, R> DomainResult<T>.mapToState(
    transformation: (T) -> R
): CityGuideState<R> {
    // Inside Error, NoConnection and Network get their own states; any other error becomes Error
    // with its message, or UNKNOWN_ERROR if the message is null.
    return when (this) {
        is DomainResult.Success -> CityGuideState.Success(transformation(data))
        is DomainResult.Error -> when (this) {
            is DomainResult.Error.NoConnection -> CityGuideState.NoConnectionError()
            is DomainResult.Error.Network -> CityGuideState.NetworkError()
            else -> CityGuideState.Error(message ?: UNKNOWN_ERROR)
        }
        is DomainResult.Empty -> CityGuideState.Empty()
    }
}
