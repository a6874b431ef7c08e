package de.galsator.endiosone.oneWidgetPublicTransport.presentation.screens.viewmodels

/**
 * Sealed class representing the different states for the public transport GraphQL operations.
 *
 * It is used to manage the state of the data loading, success, and error scenarios in the ViewModel.
 */
sealed class PublicTransportState<out T> {
    data class Success<out T>(val entity: T) : PublicTransportState<T>()
    data class Error<out T>(val error: String) : PublicTransportState<T>()
    /**
     * Empty, NetworkError, NoConnectionError and Loading are plain classes compared by identity;
     * mapToState never yields Loading.
     */
    class Empty<out T> : PublicTransportState<T>()
    class NetworkError<out T> : PublicTransportState<T>()
    class NoConnectionError<out T> : PublicTransportState<T>()
    class Loading<out T> : PublicTransportState<T>()
}
