/*
 * Posts tracking JSON through a Retrofit client obtained from the Koin-provided OneIOService. The
 * client is built lazily on the first track call. Before the suspend call, the JSON string is
 * wrapped into a request body, and the returned Response is turned into a DomainResult.
 */
package de.galsator.endiosone.foundation.tracking.internal

import de.galsator.endiosone.foundation.core.exception.OneException
import de.galsator.endiosone.foundation.network.result.DomainResult
import de.galsator.endiosone.foundation.network.result.asDomainError
import de.galsator.endiosone.foundation.network.result.asDomainResult
import de.galsator.endiosone.foundation.network.service.OneIOService
import de.galsator.endiosone.foundation.network.utils.createJsonRequestBody
import org.koin.core.KoinComponent
import org.koin.core.get
import retrofit2.Response

internal class TrackingRepositoryImpl : TrackingRepository, KoinComponent {

    /**
     * Created on first access, so Koin must already have OneIOService registered when track first
     * runs.
     */
    private val trackingApi: TrackingAPI by lazy {
        get<OneIOService>().customClient(baseUrl = "https://tracking.example", service = TrackingAPI::class.java,)
    }

    /**
     * Every Exception is caught, so callers only ever get a DomainResult. A failure keeps the
     * exception message as its message.
     */
    override suspend fun track(json: String): DomainResult<Unit> = try {
        val apiBody = createJsonRequestBody(json = json)
        val apiResponse: Response<Unit> = trackingApi.track(jsonBody = apiBody)
        apiResponse.asDomainResult()
    } catch (e: Exception) {
        OneException(message = "Failed to save tracking json").asDomainError(message = e.message)
    }
}
