package de.galsator.endiosone.foundation.utils

import de.galsator.endiosone.foundation.logging.OneLogger
import de.galsator.endiosone.foundation.network.result.DomainResult
import de.galsator.endiosone.foundation.network.result.asDomainError
import de.galsator.endiosone.foundation.network.result.asDomainResult
import org.koin.core.context.GlobalContext
import retrofit2.Response

/**
 * Executes a Retrofit suspend call inside a coroutine and converts
 * the Response<T> into a DomainResult<T>.
 *
 * The response is mapped via Response<T>.asDomainResult(); any exception
 * is logged and converted to a DomainResult error.
 *
 * Use this when the suspend function returns Response<T>.
 */
suspend fun <T : Any> executeSafe(func: suspend () -> Response<T>): DomainResult<T> {
    return try {
        // Both the call and the mapping of its Response run inside try, so an exception from
        // either becomes an error result.
        func().asDomainResult()
    } catch (ex: Exception) {
        // The logger is fetched from Koin only when a call fails.
        GlobalContext.get().koin.get<OneLogger>().d("executeSafe", "Failed with exception=${ex} stacktrace=${ex.stackTrace}")
        ex.asDomainError()
    }
}

/**
 * Executes a Retrofit suspend call inside a coroutine and converts
 * the Response<T> into a DomainResult<R> using a mapper.
 *
 * Same behaviour as the basic executeSafe version, but successful
 * responses are transformed through mapperSuccess.
 */
suspend fun <T : Any, R> executeSafe(
    mapperSuccess: (T) -> R,
    func: suspend () -> Response<T>
): DomainResult<R> {
    return try {
        // An exception thrown by mapperSuccess is caught here too and returned as an error.
        func().asDomainResult(mapperSuccess)
    } catch (ex: Exception) {
        GlobalContext.get().koin.get<OneLogger>()
            .d("executeSafe", "Failed with exception=${ex} stacktrace=${ex.stackTrace}")
        ex.asDomainError()
    }
}

/**
 * Same as the mapper version of executeSafe, but with a suspending mapper.
 */
suspend fun <T : Any, R> executeSafe(
    mapperSuccess: suspend (T) -> R,
    func: suspend () -> Response<T>
): DomainResult<R> {
    return try {
        // The suspending mapper runs inside the same try, so its failures are also converted to an
        // error.
        func().asDomainResult(mapperSuccess)
    } catch (ex: Exception) {
        GlobalContext.get().koin.get<OneLogger>()
            .d("executeSafe", "Failed with exception=${ex} stacktrace=${ex.stackTrace}")
        ex.asDomainError()
    }
}
