/*
 * Sealed screen state: Success carries an entity, Error a message, and Empty and the two
 * connection-error cases carry nothing.
 */
package de.galsator.endiosone.oneWidgetCityGuide.ui.viewmodel

sealed class CityGuideState<out T> {
    data class Success<out T>(val entity: T) : CityGuideState<T>()
    data class Error<out T>(val error: String) : CityGuideState<T>()
    class Empty<out T> : CityGuideState<T>()
    class NetworkError<out T> : CityGuideState<T>()
    class NoConnectionError<out T> : CityGuideState<T>()
}
