/*
 * Models the states a smart parking screen can be in, with a sealed hierarchy so a `when` must
 * cover loaded data, an error message, empty, network or connection failure, and loading.
 */
package de.galsator.endiosone.oneWidgetSmartParking.screens.fragments

sealed class SmartParkingState<out T : Any> {
    data class Success<out T : Any>(val entity: T) : SmartParkingState<T>()
    data class Error<out T : Any>(val error: String) : SmartParkingState<T>()
    class Empty<out T : Any> : SmartParkingState<T>()
    class NetworkError<out T : Any> : SmartParkingState<T>()
    class NoConnectionError<out T : Any> : SmartParkingState<T>()
    class Loading<out T : Any> : SmartParkingState<T>()
}
