/*
 * Fetches public transport and price data from a GraphQL API, with each request going through a
 * cache keyed on the query's parameters. Both public methods build a cache key and pass a fetch
 * lambda to firstInCache. Inside that lambda they switch to the IO context and wrap the API call
 * in executeSafe. The API client and the injected dependencies are all resolved lazily, on first
 * use.
 */
package de.galsator.endiosone.oneWidgetPublicTransport.data.repository

import de.galsator.endiosone.foundation.caching.domain.CacheDataSource
import de.galsator.endiosone.foundation.common.coroutines.CoroutineContextProvider
import de.galsator.endiosone.foundation.components.NetworkComponent
import de.galsator.endiosone.foundation.network.result.DomainResult
import de.galsator.endiosone.foundation.utils.cache.cacheParamsDefault
import de.galsator.endiosone.foundation.utils.cache.firstInCache
import de.galsator.endiosone.foundation.utils.executeSafe
import de.galsator.endiosone.oneWidgetPublicTransport.data.network.api.GraphQlAPI
import de.galsator.endiosone.oneWidgetPublicTransport.data.network.models.requests.PublicTransportQueryBody
import de.galsator.endiosone.oneWidgetPublicTransport.data.network.models.responses.GraphQlResponse
import de.galsator.endiosone.oneWidgetPublicTransport.domain.repository.GraphQlRepository

import kotlinx.coroutines.withContext

import org.koin.core.KoinComponent
import org.koin.core.inject

class GraphQlRepositoryImpl : GraphQlRepository, KoinComponent {
    private val client: GraphQlAPI by lazy { createNewsClient() }
    /**
     * Both injected fields resolve from Koin on first access, so Koin must have bindings for
     * CacheDataSource and CoroutineContextProvider before either method runs.
     */
    private val cacheDataSource: CacheDataSource by inject()
    private val contextProvider: CoroutineContextProvider by inject()

    private fun createNewsClient(): GraphQlAPI {
        return NetworkComponent.ioService.contentHubClient(GraphQlAPI::class.java)
    }

    override suspend fun getPublicTransports(query: PublicTransportQueryBody): DomainResult<GraphQlResponse> {
        // Key example: queryParams "x" gives "publicTransportsGraphQl_x". getPrices uses its own
        // prefix, so price results are kept in separate cache entries.
        val cacheParams = cacheParamsDefault("publicTransportsGraphQl_" + query.queryParams, GraphQlResponse::class)

        return cacheDataSource.firstInCache(cacheParams) {
            // The network call runs on the provider's IO context inside executeSafe, and only as
            // part of the lambda handed to firstInCache.
            withContext(contextProvider.io()) {
                executeSafe {
                    // The request body keeps its first field and clears the second one
                    client.getPublicTransports(query.copy(query.component1(), null))
                }
            }
        }
    }

    override suspend fun getPrices(query: PublicTransportQueryBody): DomainResult<GraphQlResponse> {
        val cacheParams = cacheParamsDefault("publicTransportsGraphQl_prices_" + query.queryParams, GraphQlResponse::class)

        return cacheDataSource.firstInCache(cacheParams) {
            withContext(contextProvider.io()) {
                executeSafe {
                    // The request body keeps its first field and clears the second one
                    client.getPrices(query.copy(query.component1(), null))
                }
            }
        }
    }
}
