/*
 * Supplies messages to the domain layer. It hands cacheDataSource.firstInCache default cache
 * parameters under a fixed key, plus a block that performs the network fetch. Dependencies come
 * from Koin, and the Retrofit client is built from OneIOService on first use.
 */
package de.galsator.endiosone.oneWidgetMessages.data.repository

import de.galsator.endiosone.foundation.caching.domain.CacheDataSource
import de.galsator.endiosone.foundation.common.coroutines.CoroutineContextProvider
import de.galsator.endiosone.foundation.network.result.DomainResult
import de.galsator.endiosone.foundation.network.service.OneIOService
import de.galsator.endiosone.foundation.utils.cache.cacheParamsDefault
import de.galsator.endiosone.foundation.utils.cache.firstInCache
import de.galsator.endiosone.foundation.utils.executeSafe
import de.galsator.endiosone.oneWidgetMessages.data.network.api.MessagesAPI
import de.galsator.endiosone.oneWidgetMessages.data.network.model.MessagesResponse
import de.galsator.endiosone.oneWidgetMessages.domain.repository.MessagesRepository
import kotlinx.coroutines.withContext
import org.koin.core.KoinComponent
import org.koin.core.inject

class MessagesRepositoryImpl : MessagesRepository, KoinComponent {

    private val ioService by inject<OneIOService>()
    /**
     * Built on first access, so no client exists until getData needs one.
     */
    private val client by lazy { createMessagesClient() }
    private val coroutineContextProvider by inject<CoroutineContextProvider>()
    private val cacheDataSource by inject<CacheDataSource>()

    private fun createMessagesClient(): MessagesAPI {
        return ioService.galsatorClient(MessagesAPI::class.java)
    }

    override suspend fun getData(mock: Boolean): DomainResult<MessagesResponse> {
        val cacheParams = cacheParamsDefault(
            CACHE_KEY,
            MessagesResponse::class
        )
        return cacheDataSource.firstInCache(cacheParams) {
            // The block moves onto the IO context and wraps the Retrofit call in executeSafe,
            // passing the mock flag straight to the query.
            return@firstInCache withContext(coroutineContextProvider.io()) {
                executeSafe { client.getData(mock) }
            }
        }
    }

    companion object {
        /**
         * The key is fixed, so every call uses the same cache entry.
         */
        private const val CACHE_KEY = "messages_data"
    }
}
