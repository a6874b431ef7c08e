/*
 * Loads news for a query through the cache helper firstInCache, giving it a key derived from the
 * query and a block that calls the network API. The block switches to the IO context and wraps the
 * Retrofit call in executeSafe. Its result becomes the DomainResult returned to callers.
 */
package de.galsator.endiosone.oneWidgetNews.data.repository

import de.galsator.endiosone.foundation.caching.domain.CacheDataSource
import de.galsator.endiosone.foundation.common.coroutines.CoroutineContextProvider
import de.galsator.endiosone.foundation.network.result.DomainResult
import de.galsator.endiosone.foundation.utils.cache.cacheParamsDefault
import de.galsator.endiosone.foundation.utils.cache.firstInCache
import de.galsator.endiosone.foundation.utils.executeSafe
import de.galsator.endiosone.oneWidgetNews.data.network.NewsAPI
import de.galsator.endiosone.oneWidgetNews.domain.model.GetNewsBody
import de.galsator.endiosone.oneWidgetNews.domain.model.NewsResponse
import de.galsator.endiosone.oneWidgetNews.domain.repository.NewsRepository
import kotlinx.coroutines.withContext

class NewsRepositoryImpl(
    private val cacheDataSource: CacheDataSource,
    private val contextProvider: CoroutineContextProvider,
    private val newsAPI: NewsAPI
) : NewsRepository {

    override suspend fun getNews(query: GetNewsBody): DomainResult<NewsResponse> =
        cacheDataSource.firstInCache(cacheParamsDefault("newsCombinedRss_${query.hashCode()}", NewsResponse::class)) {
            // The request runs on contextProvider's IO context, and withContext hands the block's
            // result back to firstInCache.
            withContext(contextProvider.io()) {
                executeSafe { newsAPI.getNews(query) }
            }
        }
}
