/*
 * States the news screen handles, with Success carrying loaded data and Error a message string.
 */
package de.galsator.endiosone.oneWidgetNews.ui

sealed class NewsState<T> {
    data class Success<T>(val entity: T): NewsState<T>()
    data class Error<T>(val error: String): NewsState<T>()

    class Empty<T>: NewsState<T>()
    class NetworkError<T>: NewsState<T>()
    class NoConnectionError<T>: NewsState<T>()
    class Loading<T>: NewsState<T>()
}
