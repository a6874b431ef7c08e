/*
 * Implements the public transport repository by sending each request body to a network API client
 * and routing every call through a cache data source. Each of the five methods builds cache
 * parameters from its own fixed prefix plus the body, then hands firstInCache a block that
 * switches to the IO context and runs the API call inside executeSafe. The client and the injected
 * dependencies are created on first use and are the only state the methods share.
 */
package de.galsator.endiosone.oneWidgetPublicTransport.data.repository

import android.util.Log
import de.galsator.endiosone.foundation.caching.domain.CacheDataSource
import de.galsator.endiosone.foundation.common.coroutines.CoroutineContextProvider
import de.galsator.endiosone.foundation.components.NetworkComponent
import de.galsator.endiosone.foundation.network.result.DomainResult
import de.galsator.endiosone.foundation.utils.cache.firstInCache
import de.galsator.endiosone.foundation.utils.cache.cacheParamsDefault
import de.galsator.endiosone.foundation.utils.executeSafe
import de.galsator.endiosone.oneWidgetPublicTransport.data.network.api.PublicTransportAPI
import de.galsator.endiosone.oneWidgetPublicTransport.data.network.models.requests.AutocompleteBody
import de.galsator.endiosone.oneWidgetPublicTransport.data.network.models.requests.ConnectionBody
import de.galsator.endiosone.oneWidgetPublicTransport.data.network.models.requests.DepartureMonitorBody
import de.galsator.endiosone.oneWidgetPublicTransport.data.network.models.requests.NearbystationsBody
import de.galsator.endiosone.oneWidgetPublicTransport.data.network.models.requests.SupportedPointTypesBody
import de.galsator.endiosone.oneWidgetPublicTransport.data.network.models.responses.ConnectionResponse
import de.galsator.endiosone.oneWidgetPublicTransport.data.network.models.responses.DepartureResponse
import de.galsator.endiosone.oneWidgetPublicTransport.data.network.models.responses.StationResponse
import de.galsator.endiosone.oneWidgetPublicTransport.data.network.models.responses.SupportedPointTypesResponse
import de.galsator.endiosone.oneWidgetPublicTransport.domain.repository.PublicTransportRepository
import kotlinx.coroutines.withContext
import org.koin.core.KoinComponent
import org.koin.core.inject

class PublicTransportRepositoryImpl : PublicTransportRepository, KoinComponent {

    /**
     * Built lazily on first access by whichever method runs first; every later call reuses this
     * same instance.
     */
    private val client: PublicTransportAPI by lazy {
        createPublicTransportClient()
    }

    private fun createPublicTransportClient(): PublicTransportAPI {
        return NetworkComponent.ioService.galsatorClient(PublicTransportAPI::class.java)
    }

    /**
     * Both are resolved through Koin when first read, so the Koin graph must provide
     * CacheDataSource and CoroutineContextProvider before any repository method runs.
     */
    private val cacheDataSource: CacheDataSource by inject()
    private val contextProvider: CoroutineContextProvider by inject()

    override suspend fun getNearbyStationsModel(body: NearbystationsBody): DomainResult<StationResponse> {
        // The key embeds the body's string form, so two bodies with equal toString output share
        // one key; the class argument names the expected response type.
        val params = cacheParamsDefault("nearbyStations_$body", StationResponse::class)
        return cacheDataSource.firstInCache(params) {
            // The block runs the request on the IO context supplied by contextProvider, and the
            // result of executeSafe is what firstInCache receives from the block.
            withContext(contextProvider.io()) { executeSafe { client.getNearbyStations(body) } }
        }
    }

    override suspend fun getAutocompleteStationsModel(body: AutocompleteBody): DomainResult<StationResponse> {
        val params = cacheParamsDefault("autocompleteStations_$body", StationResponse::class)
        return cacheDataSource.firstInCache(params) {
            withContext(contextProvider.io()) { executeSafe { client.getAutocompleteStations(body) } }
        }
    }

    override suspend fun getDeparturesModel(body: DepartureMonitorBody): DomainResult<DepartureResponse> {
        val params = cacheParamsDefault("departures_$body", DepartureResponse::class)
        return cacheDataSource.firstInCache(params) {
            withContext(contextProvider.io()) { executeSafe { client.getDepartures(body) } }
        }
    }

    override suspend fun getConnectionsModel(body: ConnectionBody): DomainResult<ConnectionResponse> {
        Log.d(PublicTransportRepositoryImpl::class.java.simpleName, "getConnectionsModel")
        // Unlike the station and departure keys, this key uses the body's hashCode, so it depends
        // only on that integer and not on the body's string form.
        val params = cacheParamsDefault("connections_${body.hashCode()}", ConnectionResponse::class)
        return cacheDataSource.firstInCache(params) {
            withContext(contextProvider.io()) { executeSafe { client.getConnections(body) } }
        }
    }

    override suspend fun getSupportedPointTypes(body: SupportedPointTypesBody): DomainResult<SupportedPointTypesResponse> {
        // Same hashCode-based key scheme, with its own prefix so these entries stay apart from the
        // connection entries.
        val params = cacheParamsDefault("getSupportedPointTypes_${body.hashCode()}", SupportedPointTypesResponse::class)
        return cacheDataSource.firstInCache(params) {
            withContext(contextProvider.io()) { executeSafe { client.getSupportedPointTypes(body) } }
        }
    }

}
