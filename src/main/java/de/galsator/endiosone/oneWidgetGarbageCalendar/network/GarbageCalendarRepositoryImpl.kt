/*
 * Loads streets, garbage collection dates and garbage types from a remote API, and registers or
 * cancels collection notifications; each call is wrapped in executeSafe so the outcome comes back
 * as a DomainResult. The three read calls build a cache key and pass their network block to
 * firstInCache, while the two notification calls go straight to the client. Every network call
 * runs inside withContext on the IO context from the injected contextProvider. Both
 * cacheDataSource and contextProvider are resolved lazily by Koin on first access.
 */
package de.galsator.endiosone.oneWidgetGarbageCalendar.network

import de.galsator.endiosone.foundation.caching.domain.CacheDataSource
import de.galsator.endiosone.foundation.common.coroutines.CoroutineContextProvider
import de.galsator.endiosone.foundation.components.UtilsComponent
import de.galsator.endiosone.foundation.network.result.DomainResult
import de.galsator.endiosone.foundation.utils.cache.cacheParamsDefault
import de.galsator.endiosone.foundation.utils.cache.firstInCache
import de.galsator.endiosone.foundation.utils.executeSafe
import de.galsator.endiosone.oneWidgetGarbageCalendar.models.GarbageCalendarBody
import de.galsator.endiosone.oneWidgetGarbageCalendar.models.GarbageType
import de.galsator.endiosone.oneWidgetGarbageCalendar.models.OneWidgetGarbageCalendarData
import de.galsator.endiosone.oneWidgetGarbageCalendar.models.OneWidgetGarbageCalendarNotificationCancelResult
import de.galsator.endiosone.oneWidgetGarbageCalendar.models.OneWidgetGarbageCalendarNotificationDefineResult
import de.galsator.endiosone.oneWidgetGarbageCalendar.tile.addressIsEmpty
import org.koin.core.KoinComponent
import org.koin.core.inject
import kotlinx.coroutines.withContext

class GarbageCalendarRepositoryImpl(private val client: OneGarbageCalendarAPI) :
    GarbageCalendarRepository, KoinComponent {
    private val tag = GarbageCalendarRepositoryImpl::class.java.simpleName
    private val logger = UtilsComponent.logger
    /**
     * Koin resolves this on first use, so a CacheDataSource must be registered in Koin before any
     * repository method is called.
     */
    private val cacheDataSource: CacheDataSource by inject()
    private val contextProvider: CoroutineContextProvider by inject()

    override suspend fun getStreets(
        url: String,
        body: GarbageCalendarBody
    ): DomainResult<List<String>> {
        logger.d(tag, "getStreets url: $url")

        // The key joins hash codes of the url and body, so calls with an equal url and an equal
        // body share one key; the class arguments name the stored list and its element type.
        val cacheParam = cacheParamsDefault(
            "streets_${url.hashCode()}_${body.hashCode()}",
            List::class,
            String::class
        )
        return cacheDataSource.firstInCache(cacheParam) {
            withContext(contextProvider.io()) {
                executeSafe {
                    client.getStreets(
                        url,
                        body
                    )
                }
            }
        }
    }

    override suspend fun getGarbageDates(
        url: String,
        body: GarbageCalendarBody,
        widgetId: Long
    ): DomainResult<List<OneWidgetGarbageCalendarData>> {
        logger.d(tag, "getGarbageDates url: $url, body: $body")

        // When addressIsEmpty is true for the widget, this returns an empty success without
        // touching the cache or the API.
        if (addressIsEmpty(widgetId)) return DomainResult.Success(emptyList())

        // The dates key uses its own prefix, so the same url and body never share a key with the
        // streets or types results.
        val cacheParam = cacheParamsDefault(
            "dates_${url.hashCode()}_${body.hashCode()}",
            List::class,
            OneWidgetGarbageCalendarData::class
        )
        return cacheDataSource.firstInCache(cacheParam) {
            withContext(contextProvider.io()) {
                // executeSafe wraps the client call so that a thrown error becomes a DomainResult
                // instead of leaving the coroutine.
                val result = executeSafe { client.getGarbageDates(url, body) }
                // Drop duplicate entries per date and garbage group, then order by date
                if (result is DomainResult.Success) {
                    // distinctBy keeps the first entry of each date and group pair, and sortedBy
                    // is stable. For example, (5th, paper), (5th, paper), (2nd, bio) becomes (2nd,
                    // bio), (5th, paper).
                    DomainResult.Success(
                        result.data.distinctBy { it.collectionDate to it.garbageGroup }
                            .sortedBy { it.collectionDate }
                    )
                } else {
                    // A non-success result is returned unchanged, with its error intact.
                    result
                }
            }
        }
    }

    override suspend fun getGarbageTypes(
        url: String,
        body: GarbageCalendarBody
    ): DomainResult<List<GarbageType>> {
        logger.d(tag, "getGarbageTypes url: $url")

        val cacheParam = cacheParamsDefault(
            "types_${url.hashCode()}_${body.hashCode()}",
            List::class,
            GarbageType::class
        )
        return cacheDataSource.firstInCache(cacheParam) {
            withContext(contextProvider.io()) {
                executeSafe { client.getGarbageTypes(url, body) }
            }
        }
    }

    override suspend fun defineGarbageNotification(
        url: String,
        body: GarbageCalendarBody
    ): DomainResult<OneWidgetGarbageCalendarNotificationDefineResult> {
        logger.d(tag, "defineGarbageNotification url: $url")
        // No cache key is built for notification calls, so each call reaches the API through the
        // client.
        return withContext(contextProvider.io()) {
            executeSafe { client.defineGarbageNotification(url, body) }
        }
    }

    override suspend fun cancelGarbageNotification(
        url: String,
        body: GarbageCalendarBody
    ): DomainResult<OneWidgetGarbageCalendarNotificationCancelResult> {
        logger.d(tag, "cancelGarbageNotification url: $url")
        return withContext(contextProvider.io()) {
            // Like define, this returns whatever executeSafe produces from the client, with no
            // further processing.
            executeSafe { client.cancelGarbageNotification(url, body) }
        }
    }
}
