package de.galsator.endiosone.foundation.utils

import de.galsator.endiosone.foundation.logging.OneLogger
import de.galsator.endiosone.foundation.network.result.DomainResult
import de.galsator.endiosone.foundation.network.result.asDomainError
import de.galsator.endiosone.foundation.network.result.asDomainResult
import org.koin.core.context.GlobalContext
import retrofit2.Call

/**
 * Executes a Retrofit Call<T> in a blocking way and converts the response
 * into a DomainResult<T>.
 *
 * Any exception is logged and returned as a DomainResult error
 * instead of being thrown.
 */
fun <T : Any> Call<T>.executeSafe(): DomainResult<T> {
    return try {
        // Blocks the calling thread until the response arrives. A Call runs only once, so reusing
        // it ends in the error branch.
        val response = execute()
        response.asDomainResult()
    } catch (ex: Exception) {
        GlobalContext.get().koin.get<OneLogger>().d("executeSafe", "Failed with exception=${ex} stacktrace=${ex.stackTrace}")
        ex.asDomainError()
    }
}
