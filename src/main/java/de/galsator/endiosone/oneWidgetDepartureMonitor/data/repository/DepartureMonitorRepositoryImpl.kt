/*
 * Serves departure-monitor data (nearby stations, autocomplete stations, departures and departure
 * details) by handing each remote call to the cache data source. Each public method builds cache
 * params from a fixed prefix, the request body's string form and the expected response class. It
 * then passes firstInCache a lambda that switches to the provider's IO context and runs the API
 * call through executeSafe. The context provider, cache source and API client are resolved lazily,
 * so none is created until first used.
 */
package de.galsator.endiosone.oneWidgetDepartureMonitor.data.repository

import de.galsator.endiosone.foundation.caching.domain.CacheDataSource
import de.galsator.endiosone.foundation.common.coroutines.CoroutineContextProvider
import de.galsator.endiosone.foundation.components.NetworkComponent
import de.galsator.endiosone.foundation.network.result.DomainResult
import de.galsator.endiosone.foundation.utils.cache.firstInCache
import de.galsator.endiosone.foundation.utils.cache.cacheParamsDefault
import de.galsator.endiosone.foundation.utils.executeSafe
import de.galsator.endiosone.oneWidgetDepartureMonitor.data.network.DepartureMonitorAPI
import de.galsator.endiosone.oneWidgetDepartureMonitor.domain.model.request.AutocompleteBody
import de.galsator.endiosone.oneWidgetDepartureMonitor.domain.model.request.DepartureMonitorBody
import de.galsator.endiosone.oneWidgetDepartureMonitor.domain.model.request.DepartureMonitorDetailsBody
import de.galsator.endiosone.oneWidgetDepartureMonitor.domain.model.request.NearbyStationsBody
import de.galsator.endiosone.oneWidgetDepartureMonitor.domain.model.response.DepartureMonitorDetailsResponse
import de.galsator.endiosone.oneWidgetDepartureMonitor.domain.model.response.DepartureMonitorResponse
import de.galsator.endiosone.oneWidgetDepartureMonitor.domain.model.response.StationsResponse
import de.galsator.endiosone.oneWidgetDepartureMonitor.domain.repository.DepartureMonitorRepository
import kotlinx.coroutines.withContext
import org.koin.core.KoinComponent

class DepartureMonitorRepositoryImpl : DepartureMonitorRepository, KoinComponent {
    /**
     * Resolved from Koin's root scope on first access, so a CoroutineContextProvider definition
     * must be registered by then; otherwise the lookup fails at that call, not at construction.
     */
    internal val contextProvider: CoroutineContextProvider by lazy { getKoin().rootScope.get<CoroutineContextProvider>() }
    private val cacheDataSource: CacheDataSource by lazy { getKoin().rootScope.get<CacheDataSource>() }

    /**
     * Built through the network component's client factory the first time a request needs it, then
     * reused for every later call.
     */
    internal val departureApi: DepartureMonitorAPI by lazy {
        NetworkComponent.ioService.galsatorClient(DepartureMonitorAPI::class.java)
    }

    /**
     * The cache key embeds the body through string interpolation, so two bodies with equal string
     * forms share one cache entry.
     */
    override suspend fun getNearbyStationsModel(body: NearbyStationsBody): DomainResult<StationsResponse> {
        return cacheDataSource.firstInCache(
            cacheParams = cacheParamsDefault("nearbyStations_$body", StationsResponse::class)
        ) {
            // The request runs on the provider's IO context, not the caller's, and the lambda's
            // value is what firstInCache receives.
            withContext(contextProvider.io()) {
                executeSafe { departureApi.getNearbyStations(body) }
            }
        }
    }

    /**
     * Follows the same flow as the nearby lookup, with its own key prefix.
     */
    override suspend fun getAutocompleteStationsModel(body: AutocompleteBody): DomainResult<StationsResponse> {
        return cacheDataSource.firstInCache(
            cacheParams = cacheParamsDefault("autocompleteStations_$body", StationsResponse::class)
        ) {
            withContext(contextProvider.io()) {
                executeSafe { departureApi.getAutocompleteStations(body) }
            }
        }
    }

    override suspend fun getDeparturesModel(body: DepartureMonitorBody): DomainResult<DepartureMonitorResponse> {
        return cacheDataSource.firstInCache(
            cacheParams = cacheParamsDefault("departures_$body", DepartureMonitorResponse::class)
        ) {
            withContext(contextProvider.io()) {
                executeSafe { departureApi.getDepartures(body) }
            }
        }
    }

    /**
     * Passes DepartureMonitorDetailsResponse as the cache type, so cached data is read back as the
     * details model.
     */
    override suspend fun getDeparturesDetailsModel(body: DepartureMonitorDetailsBody): DomainResult<DepartureMonitorDetailsResponse> {
        return cacheDataSource.firstInCache(
            cacheParams = cacheParamsDefault("departures_$body", DepartureMonitorDetailsResponse::class)
        ) {
            withContext(contextProvider.io()) {
                executeSafe { departureApi.getDeparturesDetails(body) }
            }
        }
    }

}
