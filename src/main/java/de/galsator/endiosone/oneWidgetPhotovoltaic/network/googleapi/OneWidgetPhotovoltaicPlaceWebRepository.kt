/*
 * Resolves a coordinate to geocoding results through the Retrofit API, with lookups cached under a
 * key built from the coordinate. The constructor supplies only the API, and Koin injects the cache
 * and the coroutine contexts. Each search formats the LatLng once and passes firstInCache both the
 * key and a block that fetches over the network.
 */
package de.galsator.endiosone.oneWidgetPhotovoltaic.network.googleapi

import com.google.android.gms.maps.model.LatLng
import de.galsator.endiosone.foundation.caching.domain.CacheDataSource
import de.galsator.endiosone.foundation.common.coroutines.CoroutineContextProvider
import de.galsator.endiosone.foundation.network.result.DomainResult
import de.galsator.endiosone.foundation.utils.executeSafe
import de.galsator.endiosone.foundation.utils.cache.cacheParamsDefault
import de.galsator.endiosone.foundation.utils.cache.firstInCache
import de.galsator.endiosone.oneWidgetPhotovoltaic.model.OneWidgetPhotovoltaicPlaceSearchResult
import kotlinx.coroutines.withContext
import org.koin.core.KoinComponent
import org.koin.core.inject

class OneWidgetPhotovoltaicPlaceWebRepository(
    private val placesAPI: OneWidgetPhotovoltaicPlaceAPI
) : OneWidgetPhotovoltaicPlaceRepository, KoinComponent {

    /**
     * Both delegates resolve lazily through Koin on first access, so their definitions must be
     * registered before the first search.
     */
    private val cacheDataSource: CacheDataSource by inject()
    private val contextProvider: CoroutineContextProvider by inject()

    override suspend fun searchNearPlaces(
        key: String,
        latLng: LatLng
    ): DomainResult<OneWidgetPhotovoltaicPlaceSearchResult> {
        // For example, 52.52 and 13.405 give "52.52,13.405", which serves both as the query
        // parameter and inside the cache key.
        val formatLatLng: String = "${latLng.latitude},${latLng.longitude}"
        return cacheDataSource.firstInCache(
            cacheParamsDefault("nearPlaces_$formatLatLng", OneWidgetPhotovoltaicPlaceSearchResult::class)
        ) {
            // The request runs on the provider's IO context rather than the caller's dispatcher.
            withContext(contextProvider.io()) {
                executeSafe { placesAPI.searchNearPlaces(formatLatLng, key) }
            }
        }
    }
}
