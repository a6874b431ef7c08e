/*
 * Sends report models to the backend and fetches per-widget help content, running each network
 * call on the I/O context from the injected context provider. Two API clients, one for the main
 * backend and one for the content hub, are built from NetworkComponent.ioService on first use.
 * Report sending converts the model to a request body and wraps the call in executeSafe. Help
 * fetching goes through the cache data source under a per-widget key and maps HelpResponse into
 * domain models.
 */
package de.galsator.oneWidgetAnyline.data.network.repository

import de.galsator.endiosone.foundation.caching.domain.CacheDataSource
import de.galsator.endiosone.foundation.common.coroutines.CoroutineContextProvider
import de.galsator.endiosone.foundation.components.NetworkComponent
import de.galsator.endiosone.foundation.network.result.DomainResult
import de.galsator.endiosone.foundation.utils.executeSafe
import de.galsator.endiosone.foundation.utils.cache.firstInCache
import de.galsator.endiosone.foundation.utils.cache.cacheParamsDefault
import de.galsator.one.contenthublibrary.help.HelpResponse
import de.galsator.oneWidgetAnyline.data.network.api.AnylineApi
import de.galsator.oneWidgetAnyline.data.network.api.AnylineContentHubApi
import de.galsator.oneWidgetAnyline.data.network.request.toRequestBody
import de.galsator.oneWidgetAnyline.data.network.request.toRequest
import de.galsator.oneWidgetAnyline.data.network.response.AnylineReportResponse
import de.galsator.oneWidgetAnyline.data.network.response.mapToModel
import de.galsator.oneWidgetAnyline.domain.models.AnylineReportModel
import de.galsator.oneWidgetAnyline.domain.models.GetHelpModel
import de.galsator.oneWidgetAnyline.domain.models.HelpSectionModel
import de.galsator.oneWidgetAnyline.domain.network.repository.AnylineRepository
import kotlinx.coroutines.withContext
import org.koin.core.KoinComponent
import org.koin.core.inject

internal class AnylineRepositoryImpl : AnylineRepository, KoinComponent {

    /**
     * Both dependencies are resolved through Koin on first access, so Koin needs a definition for
     * each before either repository method runs.
     */
    private val cacheDataSource: CacheDataSource by inject()
    private val contextProvider: CoroutineContextProvider by inject()

    /**
     * Built only when first used, so constructing the repository does not touch NetworkComponent.
     */
    private val client: AnylineApi by lazy { createClient() }

    private val contentHubClient: AnylineContentHubApi by lazy { createContentHubClient() }

    private fun createClient(): AnylineApi {
        return NetworkComponent.ioService.galsatorClient(AnylineApi::class.java)
    }

    private fun createContentHubClient(): AnylineContentHubApi {
        return NetworkComponent.ioService.contentHubClient(AnylineContentHubApi::class.java)
    }

    override suspend fun sendAnylineReport(model: AnylineReportModel): DomainResult<AnylineReportResponse> {
        // The conversion runs on the caller's context; only the network call moves to the I/O
        // context.
        val request = model.toRequestBody()
        return withContext(contextProvider.io()) {
            executeSafe {
                client.sendAnylineReport(request)
            }
        }
    }

    override suspend fun getHelp(
        getHelpModel: GetHelpModel
    ): DomainResult<List<HelpSectionModel>> {
        // The key includes the widget id, so widgetId 7 gives "anyline_erp_help_7" and help for
        // different widgets never shares an entry. HelpResponse::class tells the cache which type
        // is stored.
        val params = cacheParamsDefault("anyline_erp_help_${getHelpModel.widgetId}", HelpResponse::class)

        // The block passed here does the network fetch on the I/O context.
        return cacheDataSource.firstInCache(params) {
            withContext(contextProvider.io()) {
                // The mapper turns the raw HelpResponse into the list of HelpSectionModel that the
                // method returns.
                executeSafe(HelpResponse::mapToModel) {
                    contentHubClient.getHelp(getHelpModel.toRequest())
                }
            }
        }
    }
}
