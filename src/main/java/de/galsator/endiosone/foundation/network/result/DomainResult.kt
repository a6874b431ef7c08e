/*
 * Wraps Retrofit responses and thrown exceptions in DomainResult. A successful response passes its
 * body, optionally through a mapper, to asSuccessOrEmpty, which picks Empty or Success. A failed
 * response becomes Error.Network with the HTTP exception and the error body as text. Thrown
 * exceptions go through asDomainError, and the Network helpers sort HTTP status codes.
 */
package de.galsator.endiosone.foundation.network.result

import java.io.IOException
import java.net.ConnectException
import java.net.UnknownHostException

import retrofit2.HttpException
import retrofit2.Response

/**
 * The outcome of a data request: Success, Empty (the request worked but gave nothing to show) or
 * Error, with Network (HTTP or I/O failure) and NoConnection (no route to the host) as its kinds.
 * Warnings collected on the way (such as from the cache) travel with the result.
 */
sealed class DomainResult<out T> {
    /**
     * Each instance has its own list. Because the list sits outside the constructors, the
     * data-class equals and hashCode of Success and Empty ignore it.
     */
    val warnings: MutableList<String> = mutableListOf()

    data class Success<out T>(val data: T) : DomainResult<T>()

    data class Empty<out T>(val data: T?) : DomainResult<T>()

    open class Error<out T>(
        val exception: Throwable? = null,
        val message: String? = null
    ) : DomainResult<T>() {
        val throwable: Throwable? get() = exception

        override fun toString() = "${javaClass.simpleName}(exception=$exception, message=$message)"

        // The base exception and message come from httpException when it is set, otherwise from
        // ioException; with neither, both are null.
        class Network<out T>(
            val httpException: HttpException? = null,
            val ioException: IOException? = null,
            val errorBody: String? = null
        ) : Error<T>(httpException ?: ioException, (httpException ?: ioException)?.message)

        class NoConnection<out T>(val iOException: IOException) : Error<T>(iOException, iOException.message)
    }
}

// First Emptyable is called
fun <T : Any> T.asSuccessOrEmpty(): DomainResult<T>{
    // Emptyable is checked before List, so any other type, even an empty Set or Map, becomes
    // Success.
    return if (this is Emptyable && this.isEmpty())
        DomainResult.Empty(this)
    else if (this is List<*> && this.isEmpty())
        DomainResult.Empty(this)
    else
        DomainResult.Success(this)
}

// First Emptyable is called
fun <T : Any, R> T.asSuccessOrEmpty(mapperSuccess: (T) -> R): DomainResult<R>{
    // The mapper runs on both branches, so Empty carries the mapped value rather than the
    // original.
    return if (this is Emptyable && isEmpty())
        DomainResult.Empty(mapperSuccess(this))
    else if (this is List<*> && this.isEmpty())
        DomainResult.Empty(mapperSuccess(this))
    else
        DomainResult.Success(mapperSuccess(this))
}

// First Emptyable is called
suspend fun <T : Any, R> T.asSuccessOrEmpty(mapperSuccess: suspend (T) -> R): DomainResult<R>{
    return if (this is Emptyable && isEmpty())
        DomainResult.Empty(mapperSuccess(this))
    else if (this is List<*> && this.isEmpty())
        DomainResult.Empty(mapperSuccess(this))
    else
        DomainResult.Success(mapperSuccess(this))
}

/**
 * A 2xx response sends its body to asSuccessOrEmpty; any other status yields Error.Network with
 * the error body read as a string.
 */
fun <T : Any> Response<T>.asDomainResult(): DomainResult<T> =
    if (this.isSuccessful)
        (this.body() as T).asSuccessOrEmpty()
    else
        DomainResult.Error.Network(HttpException(this), errorBody = this.errorBody()?.string())

fun <T : Any, R> Response<T>.asDomainResult(mapperSuccess: (T) -> R): DomainResult<R> =
    if (this.isSuccessful)
        (this.body() as T).asSuccessOrEmpty(mapperSuccess)
    else
        DomainResult.Error.Network(HttpException(this), errorBody = this.errorBody()?.string())

suspend fun <T : Any, R> Response<T>.asDomainResult(mapperSuccess: suspend (T) -> R): DomainResult<R> =
    if (this.isSuccessful)
        (this.body() as T).asSuccessOrEmpty(mapperSuccess)
    else
        DomainResult.Error.Network(HttpException(this), errorBody = this.errorBody()?.string())

/**
 * UnknownHostException and ConnectException are IOExceptions, so they must be tested before the
 * general IOException case to become NoConnection. Only the last branch uses the message argument.
 */
internal fun <T> Throwable.asDomainError(message: String? = null): DomainResult.Error<T> = when {
    this is HttpException -> DomainResult.Error.Network(httpException = this)
    this.isNetworkException() -> DomainResult.Error.NoConnection(iOException = this as IOException)
    this is IOException -> DomainResult.Error.Network(ioException = this)
    else -> DomainResult.Error(this, message ?: "Non network error, reason: ${this.localizedMessage}")
}

private fun Throwable.isNetworkException() = this is UnknownHostException || this is ConnectException

/**
 * Each check is false when there is no HTTP exception. A 401 counts as both a client error and an
 * unauthorized error, while a 503 counts as a server error.
 */
fun <T> DomainResult.Error.Network<T>.isClientError() = this.httpException?.code() in 400 until 500
fun <T> DomainResult.Error.Network<T>.isUnauthorizedError() = this.httpException?.code() == 401
fun <T> DomainResult.Error.Network<T>.isServerError() = this.httpException?.code()?.let { it >= 500 } ?: false
