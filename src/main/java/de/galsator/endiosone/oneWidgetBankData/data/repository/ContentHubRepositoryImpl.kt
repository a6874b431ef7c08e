/*
 * Supplies help content for a bank-data widget. getHelp builds a per-widget cache key and passes a
 * fetch block to firstInCache. That block switches to the IO context, calls the content hub API
 * and turns a successful HelpResponse into a HelpModel through executeSafe. Koin supplies the
 * dependencies, and the API client is created lazily.
 */
package de.galsator.endiosone.oneWidgetBankData.data.repository

import de.galsator.endiosone.foundation.caching.domain.CacheDataSource
import de.galsator.endiosone.foundation.common.coroutines.CoroutineContextProvider
import de.galsator.endiosone.foundation.components.NetworkComponent
import de.galsator.endiosone.foundation.network.result.DomainResult
import de.galsator.endiosone.foundation.utils.executeSafe
import de.galsator.endiosone.foundation.utils.cache.firstInCache
import de.galsator.endiosone.foundation.utils.cache.cacheParamsDefault
import de.galsator.endiosone.oneWidgetBankData.data.network.api.ContentHubApi
import de.galsator.endiosone.oneWidgetBankData.data.network.mapping.mapToModel
import de.galsator.endiosone.oneWidgetBankData.data.network.mapping.toRequest
import de.galsator.endiosone.oneWidgetBankData.domain.model.GetHelpModel
import de.galsator.endiosone.oneWidgetBankData.domain.model.HelpModel
import de.galsator.endiosone.oneWidgetBankData.domain.repository.ContentHubRepository
import de.galsator.one.contenthublibrary.help.HelpResponse
import kotlinx.coroutines.withContext
import org.koin.core.KoinComponent
import org.koin.core.inject

class ContentHubRepositoryImpl : ContentHubRepository, KoinComponent {
    private val cacheDataSource by inject<CacheDataSource>()
    internal val contextProvider by inject<CoroutineContextProvider>()

    /**
     * The client is built only on first access, so constructing the repository does not touch
     * NetworkComponent.
     */
    internal val client: ContentHubApi by lazy {
        NetworkComponent.ioService.contentHubClient(ContentHubApi::class.java)
    }

    override suspend fun getHelp(getHelpModel: GetHelpModel): DomainResult<HelpModel> {
        // The key is per widget: widgetId "42" gives "bank_data_help_42", so different widgets
        // never share cached help.
        val cacheParams = cacheParamsDefault(
            "bank_data_help_" + getHelpModel.widgetId,
            HelpModel::class,
        )

        // Served from cache if present, otherwise fetched from the content hub on the IO context
        return cacheDataSource.firstInCache(
            cacheParams = cacheParams,
            func = {
                withContext(contextProvider.io()) {
                    // executeSafe applies mapToModel to a successful response to produce the
                    // DomainResult.
                    executeSafe(
                        mapperSuccess = HelpResponse::mapToModel,
                    ) {
                        client.getHelp(getHelpModel.toRequest())
                    }
                }
            },
        )
    }
}
