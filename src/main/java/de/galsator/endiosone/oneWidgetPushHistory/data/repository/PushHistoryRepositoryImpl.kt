/*
 * Loads the list of sent push messages through the cache layer. firstInCache gets parameters keyed
 * "notification_push_history" and a loader block that runs the Retrofit request on the IO context,
 * wrapped in executeSafe. The cache source and context provider are injected by Koin, and the API
 * client is built on first use.
 */
package de.galsator.endiosone.oneWidgetPushHistory.data.repository

import de.galsator.endiosone.foundation.caching.domain.CacheDataSource
import de.galsator.endiosone.foundation.common.coroutines.CoroutineContextProvider
import de.galsator.endiosone.foundation.components.NetworkComponent
import de.galsator.endiosone.foundation.network.result.DomainResult
import de.galsator.endiosone.foundation.utils.executeSafe
import de.galsator.endiosone.foundation.utils.cache.firstInCache
import de.galsator.endiosone.foundation.utils.cache.cacheParamsDefault
import de.galsator.endiosone.oneWidgetPushHistory.data.network.PushHistoryAPI
import de.galsator.endiosone.oneWidgetPushHistory.domain.model.PushHistoryMessage
import de.galsator.endiosone.oneWidgetPushHistory.domain.repository.PushHistoryRepository
import kotlinx.coroutines.withContext
import org.koin.core.KoinComponent
import org.koin.core.inject

internal class PushHistoryRepositoryImpl:
	PushHistoryRepository,
	KoinComponent {
	private val cacheDataSource: CacheDataSource by inject()
	private val contextProvider: CoroutineContextProvider by inject()


	override suspend fun getSentPushMessages(): DomainResult<List<PushHistoryMessage>> {
		// Generic type arguments are erased at runtime, so the list class and element class are
		// passed separately for the cache parameters.
		val type = List::class
		val elementType = PushHistoryMessage::class
		val cacheParams = cacheParamsDefault("notification_push_history", type, elementType)

		return cacheDataSource.firstInCache(cacheParams) {
			withContext(contextProvider.io()) {
				executeSafe { client.getSentPushMessages() }
			}
		}
	}

	private fun createClient(): PushHistoryAPI = NetworkComponent.ioService.galsatorClient(PushHistoryAPI::class.java)
	/**
	 * lazy builds the client on the first request and reuses it for later calls.
	 */
	private val client: PushHistoryAPI by lazy { createClient() }
}
