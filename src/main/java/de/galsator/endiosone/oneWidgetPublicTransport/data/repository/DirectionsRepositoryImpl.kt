/*
 * Gets directions for an origin, destination and mode by handing a cache key and a network loader
 * to firstInCache, and returns the outcome as a DomainResult. The loader reads a lazily built
 * DirectionsAPI client.
 */
package de.galsator.endiosone.oneWidgetPublicTransport.data.repository

import de.galsator.endiosone.foundation.caching.domain.CacheDataSource
import de.galsator.endiosone.foundation.common.coroutines.CoroutineContextProvider
import de.galsator.endiosone.foundation.components.NetworkComponent
import de.galsator.endiosone.foundation.network.result.DomainResult
import de.galsator.endiosone.foundation.utils.cache.cacheParamsDefault
import de.galsator.endiosone.foundation.utils.cache.firstInCache
import de.galsator.endiosone.foundation.utils.executeSafe
import de.galsator.endiosone.oneWidgetPublicTransport.data.network.api.DirectionsAPI
import de.galsator.endiosone.oneWidgetPublicTransport.data.network.models.responses.DirectionsResponse
import de.galsator.endiosone.oneWidgetPublicTransport.domain.repository.DirectionsRepository

import kotlinx.coroutines.withContext

import org.koin.core.KoinComponent
import org.koin.core.inject

class DirectionsRepositoryImpl : DirectionsRepository, KoinComponent {
    private val baseUrl = "https://maps.googleapis.com"
    private val apiKey = "YOUR_GOOGLE_MAPS_API_KEY"

    /**
     * Built on first read, so the custom client is created only when a loader first calls it.
     */
    private val client: DirectionsAPI by lazy {
        createPublicTransportClient()
    }

    private fun createPublicTransportClient(): DirectionsAPI {
        return NetworkComponent.ioService.customClient(baseUrl, DirectionsAPI::class.java)
    }

    private val cacheDataSource: CacheDataSource by inject()
    private val contextProvider: CoroutineContextProvider by inject()


    override suspend fun getDirections(origin: String, destination: String, mode: String): DomainResult<DirectionsResponse> {
        // All three inputs form the key, e.g. origin "A", destination "B", mode "transit" gives
        // "directions_A_B_transit".
        val params = cacheParamsDefault("directions_${origin}_${destination}_${mode}", DirectionsResponse::class)
        return cacheDataSource.firstInCache(params) {
            // The network request runs on the IO context from the injected provider, and
            // executeSafe wraps the API call.
            withContext(contextProvider.io()){
                executeSafe { client.getDirections(origin, destination, mode, apiKey) }
            }
        }
    }
}
