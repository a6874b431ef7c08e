/*
 * Loads help content for one consumption widget as a DomainResult of HelpModel, with cache entries
 * keyed by the widget id. getHelp builds the cache parameters and passes a loader to firstInCache.
 * That loader switches to the IO context, sends the request form of the model to the content hub
 * client and maps the response through executeSafe.
 */
package de.galsator.endiosone.oneWidgetConsumption.data.repository

import de.galsator.endiosone.foundation.caching.domain.CacheDataSource
import de.galsator.endiosone.foundation.common.coroutines.CoroutineContextProvider
import de.galsator.endiosone.foundation.components.NetworkComponent
import de.galsator.endiosone.foundation.network.result.DomainResult
import de.galsator.endiosone.foundation.utils.executeSafe
import de.galsator.endiosone.foundation.utils.cache.cacheParamsDefault
import de.galsator.endiosone.foundation.utils.cache.firstInCache
import de.galsator.endiosone.oneWidgetConsumption.data.network.api.ContentHubApi
import de.galsator.endiosone.oneWidgetConsumption.data.network.model.mapping.mapToModel
import de.galsator.endiosone.oneWidgetConsumption.data.network.model.mapping.toRequest
import de.galsator.endiosone.oneWidgetConsumption.domain.model.GetHelpModel
import de.galsator.endiosone.oneWidgetConsumption.domain.model.HelpModel
import de.galsator.endiosone.oneWidgetConsumption.domain.repository.ContentHubRepository
import de.galsator.one.contenthublibrary.help.HelpResponse
import kotlinx.coroutines.withContext
import org.koin.core.KoinComponent
import org.koin.core.inject

class ContentHubRepositoryImpl : ContentHubRepository, KoinComponent {

    private val cacheDataSource by inject<CacheDataSource>()

    private val contextProvider: CoroutineContextProvider by inject()

    /**
     * The client is created on first use, so NetworkComponent.ioService must be ready before the
     * loader first runs.
     */
    private val client by lazy { NetworkComponent.ioService.contentHubClient(ContentHubApi::class.java) }

    override suspend fun getHelp(getHelpModel: GetHelpModel): DomainResult<HelpModel> {
        // Only the widget id shapes the key; for example, widget id 42 gives
        // "consumption_help_42", so models sharing an id share one entry.
        val cacheParams = cacheParamsDefault("consumption_help_" + getHelpModel.widgetId, HelpModel::class)
        return cacheDataSource.firstInCache<HelpModel>(cacheParams, func = {
            withContext(contextProvider.io()) {
                // Successful HelpResponse values become HelpModel via mapToModel inside
                // executeSafe.
                executeSafe(
                    mapperSuccess = HelpResponse::mapToModel,
                    func = { client.getHelp(getHelpModel.toRequest()) }
                )
            }
        })
    }
}
