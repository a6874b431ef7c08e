/*
 * Fetches categories and content through a lazily built Retrofit client, with the logger, cache
 * source and dispatcher provider injected by Koin. Category lookups go through the cache under a
 * key built from the query text. Content requests skip the cache and go to the network each time.
 * Every network call runs on the IO context inside executeSafe, which yields the DomainResult
 * handed back to callers.
 */
package de.galsator.onewidgetcontent.network

import de.galsator.endiosone.foundation.caching.domain.CacheDataSource
import de.galsator.endiosone.foundation.common.coroutines.CoroutineContextProvider
import de.galsator.endiosone.foundation.components.NetworkComponent
import de.galsator.endiosone.foundation.logging.OneLogger
import de.galsator.endiosone.foundation.network.result.DomainResult
import de.galsator.endiosone.foundation.utils.cache.cacheParamsDefault
import de.galsator.endiosone.foundation.utils.cache.firstInCache
import de.galsator.endiosone.foundation.utils.executeSafe
import de.galsator.onewidgetcontent.models.OneWidgetContentQueryBody
import de.galsator.onewidgetcontent.models.categories.OneWidgetContentCategoriesResponse
import de.galsator.onewidgetcontent.models.content.OneWidgetContentItemsResponse

import kotlinx.coroutines.withContext

import org.koin.core.KoinComponent
import org.koin.core.inject

class WebContentRepository : ContentRepository, KoinComponent {
    private val tag = WebContentRepository::class.java.simpleName
    private val logger: OneLogger by inject()
    /**
     * The client is built on first use, so the network component's service is not touched until a
     * request actually runs.
     */
    private val client by lazy { createContentClient() }
    private val cacheDataSuppress: CacheDataSource by inject()
    private val coroutineContextProvider: CoroutineContextProvider by inject()
    private fun createContentClient(): OneContentAPI {
        return NetworkComponent.ioService.contentHubClient(OneContentAPI::class.java)
    }

    override suspend fun getCategories(query: OneWidgetContentQueryBody): DomainResult<OneWidgetContentCategoriesResponse> {
        logger.d(tag, "getCategories query: $query")
        // The key joins a fixed prefix with the query text, so query "abc" gives "categories_abc"
        // and equal query strings share one cached entry.
        val params = cacheParamsDefault(
            "categories_" + query.query,
            OneWidgetContentCategoriesResponse::class
        )
        // Served from the cache when present, otherwise fetched from the network
        return cacheDataSuppress.firstInCache(params) {
            withContext(coroutineContextProvider.io()) {
                executeSafe {
                    client.getCategories(query)
                }
            }
        }
    }

    override suspend fun getContent(query: OneWidgetContentQueryBody): DomainResult<OneWidgetContentItemsResponse> {
        logger.d(tag, "getCategories query: $query")
        // No cache is involved here, so every call hits the network on the IO context.
        return withContext(coroutineContextProvider.io()) {
            executeSafe {
                client.getContent(query)
            }
        }
    }

}
