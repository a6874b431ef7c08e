/*
 * Gets route directions for an origin, destination, waypoints and travel mode, and caches each
 * result. getDirections builds a cache key from its inputs and passes a fetch block to
 * firstInCache. That block switches to the IO context and wraps the API call in executeSafe. The
 * HTTP client is built lazily, and the cache and coroutine context are injected through Koin.
 */
package de.galsator.endiosone.oneWidgetCityGuide.data.repository

import de.galsator.endiosone.foundation.caching.domain.CacheDataSource
import de.galsator.endiosone.foundation.caching.domain.CacheParams
import de.galsator.endiosone.foundation.common.coroutines.CoroutineContextProvider
import de.galsator.endiosone.foundation.components.NetworkComponent
import de.galsator.endiosone.foundation.network.result.DomainResult
import de.galsator.endiosone.foundation.utils.cache.firstInCache
import de.galsator.endiosone.foundation.utils.cache.cacheParamsDefault
import de.galsator.endiosone.foundation.utils.executeSafe
import de.galsator.endiosone.oneWidgetCityGuide.data.network.DirectionsAPI
import de.galsator.endiosone.oneWidgetCityGuide.domain.model.directions.DirectionModel
import de.galsator.endiosone.oneWidgetCityGuide.domain.repository.CityGuideDirectionsRepository
import kotlinx.coroutines.withContext
import org.koin.core.KoinComponent
import org.koin.core.inject

class DirectionWebRepository: CityGuideDirectionsRepository, KoinComponent {
    private val baseUrl = "https://maps.googleapis.com"
    private val apiKey = "YOUR_GOOGLE_MAPS_API_KEY"

    /**
     * Lazy, so the client for baseUrl is built on the first getDirections call that runs the fetch
     * block.
     */
    private val client: DirectionsAPI by lazy { createDirectionsClient() }
    private val cacheDataSource: CacheDataSource by inject()
    private val contextProvider: CoroutineContextProvider by inject()

    private fun createDirectionsClient(): DirectionsAPI = NetworkComponent.ioService.customClient(baseUrl, DirectionsAPI::class.java)

    override suspend fun getDirections(
        origin: String,
        destination: String,
        waypoints: String,
        mode: String
    ): DomainResult<DirectionModel> {
        // The four inputs are joined without separators before hashing, so only the joined text
        // counts: origin "ab" with destination "c" gives the same key as "a" with "bc".
        val identifier = "directions_city_${(origin + destination + waypoints + mode).hashCode()}"
        val params: CacheParams = cacheParamsDefault(identifier, DirectionModel::class)
        // Served from cache when present, otherwise fetched from the directions API on the IO context
        return cacheDataSource.firstInCache(params) {
            // withContext returns its block's value, so executeSafe's result becomes the fetch
            // block's result.
            withContext(contextProvider.io()) {
                executeSafe {
                    client.getDirections(
                        origin = origin,
                        destination = destination,
                        waypoints = waypoints,
                        mode = mode,
                        key = apiKey
                    )
                }
            }
        }
    }
}
