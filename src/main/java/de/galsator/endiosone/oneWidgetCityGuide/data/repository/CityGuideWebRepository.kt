/*
 * Loads city guide tours, either the full list or a single tour, by giving firstInCache a cache
 * key built from the request body and a lambda that calls the places client on the I/O context
 * inside executeSafe. The client is created once per repository, while the cache source and
 * context provider come lazily from Koin.
 */
package de.galsator.endiosone.oneWidgetCityGuide.data.repository

import de.galsator.endiosone.foundation.caching.domain.CacheDataSource
import de.galsator.endiosone.foundation.common.coroutines.CoroutineContextProvider
import de.galsator.endiosone.foundation.network.result.DomainResult
import de.galsator.endiosone.foundation.utils.cache.cacheParamsDefault
import de.galsator.endiosone.foundation.utils.cache.firstInCache
import de.galsator.endiosone.foundation.utils.executeSafe
import de.galsator.endiosone.oneWidgetCityGuide.domain.model.CityGuideBody
import de.galsator.endiosone.oneWidgetCityGuide.domain.model.CityGuideResponseAllTours
import de.galsator.endiosone.oneWidgetCityGuide.domain.model.CityGuideResponseSingleTour
import de.galsator.endiosone.oneWidgetCityGuide.domain.repository.CityGuideRepository

import kotlinx.coroutines.withContext

import org.koin.core.KoinComponent
import org.koin.core.inject

class CityGuideWebRepository : CityGuideRepository, KoinComponent {

    private val placesAPI = createPlacesClient()
    /**
     * Koin's inject delegates resolve on first access, so Koin must be started before either
     * method runs.
     */
    private val cacheDataSource: CacheDataSource by inject()
    private val contextProvider: CoroutineContextProvider by inject()

    /**
     * The key embeds body.hashCode(), so bodies that are equal under equals share one cache entry.
     */
    override suspend fun getTours(body: CityGuideBody): DomainResult<CityGuideResponseAllTours> =
        cacheDataSource.firstInCache(
            cacheParamsDefault("tours_city_${body.hashCode()}", CityGuideResponseAllTours::class),
            { withContext(contextProvider.io()) { executeSafe { placesAPI.getTours(body) } } },
        )

    /**
     * For an equal body this builds the same key string as getTours; only the class passed to
     * cacheParamsDefault differs.
     */
    override suspend fun getTour(body: CityGuideBody): DomainResult<CityGuideResponseSingleTour> =
        cacheDataSource.firstInCache(
            cacheParamsDefault("tours_city_${body.hashCode()}", CityGuideResponseSingleTour::class),
            { withContext(contextProvider.io()) { executeSafe { placesAPI.getTour(body) } } },
        )

}
