/*
 * Serves nearby-place searches, next-page searches and place details by passing each request
 * through firstInCache with a typed cache key. Each call also supplies a block that runs the
 * Places client call on the IO context inside executeSafe. The client is built once per
 * repository, while the cache source and context provider are resolved from Koin on first use.
 */
package de.galsator.endiosone.oneWidgetPlaces.data

import com.google.android.gms.maps.model.LatLng

import de.galsator.endiosone.foundation.caching.domain.CacheDataSource
import de.galsator.endiosone.foundation.common.coroutines.CoroutineContextProvider
import de.galsator.endiosone.foundation.network.result.DomainResult
import de.galsator.endiosone.foundation.utils.cache.firstInCache
import de.galsator.endiosone.foundation.utils.cache.cacheParamsDefault
import de.galsator.endiosone.foundation.utils.executeSafe
import de.galsator.endiosone.oneWidgetPlaces.data.network.createPlacesClient
import de.galsator.endiosone.oneWidgetPlaces.domain.PlacesRepository
import de.galsator.endiosone.oneWidgetPlaces.domain.models.DetailResult
import de.galsator.endiosone.oneWidgetPlaces.domain.models.NearMeSearchResult

import kotlinx.coroutines.withContext

import org.koin.core.KoinComponent
import org.koin.core.inject

class PlacesRepositoryImpl : PlacesRepository, KoinComponent {

    /**
     * Created eagerly at construction, unlike the two injected fields below, which Koin resolves
     * lazily.
     */
    private val placesAPI = createPlacesClient()
    private val cacheDataSource: CacheDataSource by inject()
    private val contextProvider: CoroutineContextProvider by inject()

    override suspend fun searchNearPlaces(query: String, key: String, latLng: LatLng): DomainResult<NearMeSearchResult> {
        // For latitude 52.5 and longitude 13.4 this gives "52.5,13.4", used both in the cache key
        // and as the request location.
        val formatLatLng = "${latLng.latitude},${latLng.longitude}"

        // With query "cafe" the key becomes "nearPlaces_52.5,13.4cafe", so each coordinate and
        // query pair gets its own entry.
        return cacheDataSource.firstInCache(
            cacheParamsDefault(
                key = "nearPlaces_${formatLatLng + (query ?: "")}",
                NearMeSearchResult::class
            )
        ) {
            withContext(contextProvider.io()) {
                executeSafe { placesAPI.searchNearPlaces(key, query, formatLatLng) }
            }
        }
    }

    override suspend fun getPlaceDetails(placeId: String, key: String): DomainResult<DetailResult> {
        return cacheDataSource.firstInCache(
            cacheParamsDefault(
                key = "nearPlaces_$placeId",
                DetailResult::class
            )
        ) {
            withContext(contextProvider.io()) {
                executeSafe { placesAPI.getPlaceDetails(key, placeId = placeId) }
            }
        }
    }

    override suspend fun searchNearPlacesNextPage(pageToken: String, key: String): DomainResult<NearMeSearchResult> {
        return cacheDataSource.firstInCache(
            cacheParamsDefault(
                key = "nearPlacesNextPage_${pageToken.hashCode()}",
                NearMeSearchResult::class
            )
        ) {
            withContext(contextProvider.io()) {
                executeSafe { placesAPI.searchNearPlacesNextPage(key, pageToken) }
            }
        }
    }
}
