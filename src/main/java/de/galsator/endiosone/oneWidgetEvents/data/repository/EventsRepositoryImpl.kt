/*
 * Loads events and categories for a query by handing firstInCache cache parameters and a block
 * that calls the content hub API. Both methods follow one path: build parameters keyed by the
 * query's queryParams, copy the query with its second field cleared, then run the API call inside
 * executeSafe on the IO context. Dependencies come from Koin, and the API client is created
 * lazily.
 */
package de.galsator.endiosone.oneWidgetEvents.data.repository

import de.galsator.endiosone.foundation.caching.domain.CacheDataSource
import de.galsator.endiosone.foundation.common.coroutines.CoroutineContextProvider
import de.galsator.endiosone.foundation.components.NetworkComponent
import de.galsator.endiosone.foundation.logging.OneLogger
import de.galsator.endiosone.foundation.network.result.DomainResult
import de.galsator.endiosone.foundation.utils.executeSafe
import de.galsator.endiosone.foundation.utils.cache.cacheParamsDefault
import de.galsator.endiosone.foundation.utils.cache.firstInCache
import de.galsator.endiosone.oneWidgetEvents.data.network.EventsAPI
import de.galsator.endiosone.oneWidgetEvents.domain.models.CategoryContentModel
import de.galsator.endiosone.oneWidgetEvents.domain.models.EventContentModel
import de.galsator.endiosone.oneWidgetEvents.domain.models.EventQueryBody
import de.galsator.endiosone.oneWidgetEvents.domain.repository.EventsRepository

import org.koin.core.KoinComponent
import org.koin.core.inject

import kotlinx.coroutines.withContext

class EventsRepositoryImpl: EventsRepository, KoinComponent {

    /**
     * The client is built on first access, which happens only inside the fallback blocks, not when
     * the repository is constructed.
     */
    private val eventsApi: EventsAPI by lazy {
        NetworkComponent.ioService.contentHubClient(EventsAPI::class.java)
    }

    private val logger: OneLogger by inject()
    private val cacheDataSource: CacheDataSource by inject()
    private val coroutineContextProvider: CoroutineContextProvider by inject()
    private val tag = EventsRepositoryImpl::class.java.simpleName


    override suspend fun getAllEvents(query: EventQueryBody): DomainResult<EventContentModel> {
        // The "events_" prefix keeps this entry apart from the categories entry built from the
        // same queryParams; the key uses the incoming query, not the copy below.
        val params = cacheParamsDefault(
            "events_${query.queryParams}",
            EventContentModel::class
        )

        // keeps the first field and clears the second one
        val queryRequest = query.copy(query.component1(), null)

        logger.d(tag, "getAllEvents query: $queryRequest")

        return cacheDataSource.firstInCache(params) {
            // The request runs on the injected provider's IO context, and executeSafe's return
            // value becomes the block's result.
            return@firstInCache withContext(coroutineContextProvider.io()) {
                executeSafe { eventsApi.getAllEvents(queryRequest) }
            }
        }
    }

    /**
     * Mirrors getAllEvents, but uses the "categories_" key prefix, logs nothing and calls
     * getAllCategories on the API.
     */
    override suspend fun getAllCategories(query: EventQueryBody): DomainResult<CategoryContentModel> {
        val params = cacheParamsDefault(
            "categories_${query.queryParams}",
            CategoryContentModel::class
        )

        // keeps the first field and clears the second one
        val queryRequest = query.copy(query.component1(), null)

        return cacheDataSource.firstInCache(params) {
            return@firstInCache withContext(coroutineContextProvider.io()) {
                executeSafe { eventsApi.getAllCategories(queryRequest) }
            }
        }
    }
}
