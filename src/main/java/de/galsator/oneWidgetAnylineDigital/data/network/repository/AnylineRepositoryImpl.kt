/*
 * Sends report data to one backend API and loads help sections from a content hub API, each
 * through its own lazily created client. Both calls switch to the IO context from the injected
 * CoroutineContextProvider and go through executeSafe, which gives the caller a DomainResult. Help
 * requests are also passed through firstInCache with cache parameters built from the widget id.
 */
package de.galsator.oneWidgetAnylineDigital.data.network.repository

import de.galsator.endiosone.foundation.caching.domain.CacheDataSource
import de.galsator.endiosone.foundation.common.coroutines.CoroutineContextProvider
import de.galsator.endiosone.foundation.components.NetworkComponent
import de.galsator.endiosone.foundation.network.result.DomainResult
import de.galsator.endiosone.foundation.utils.cache.cacheParamsDefault
import de.galsator.endiosone.foundation.utils.cache.firstInCache
import de.galsator.endiosone.foundation.utils.executeSafe
import de.galsator.one.contenthublibrary.help.HelpResponse
import de.galsator.oneWidgetAnylineDigital.data.network.api.AnylineApi
import de.galsator.oneWidgetAnylineDigital.data.network.api.AnylineContentHubApi
import de.galsator.oneWidgetAnylineDigital.data.network.request.toRequest
import de.galsator.oneWidgetAnylineDigital.data.network.request.toRequestBody
import de.galsator.oneWidgetAnylineDigital.data.network.response.AnylineReportResponse
import de.galsator.oneWidgetAnylineDigital.data.network.response.mapToModel
import de.galsator.oneWidgetAnylineDigital.domain.models.AnylineReportModel
import de.galsator.oneWidgetAnylineDigital.domain.models.GetHelpModel
import de.galsator.oneWidgetAnylineDigital.domain.models.HelpSectionModel
import de.galsator.oneWidgetAnylineDigital.domain.network.repository.AnylineRepository
import kotlinx.coroutines.withContext
import org.koin.core.KoinComponent
import org.koin.core.inject

class AnylineRepositoryImpl : AnylineRepository, KoinComponent {

    /**
     * Filled by Koin on first access, which works because the class implements KoinComponent.
     */
    private val cacheDataSource: CacheDataSource by inject()
    private val contextProvider: CoroutineContextProvider by inject()

    /**
     * Created on first use, so NetworkComponent is not touched until a report is sent.
     */
    private val client by lazy { createClient() }
    private fun createClient(): AnylineApi {
        return NetworkComponent.ioService.galsatorClient(AnylineApi::class.java)
    }

    private val contentHubClient by lazy { createContentHubClient() }
    private fun createContentHubClient(): AnylineContentHubApi {
        return NetworkComponent.ioService.contentHubClient(AnylineContentHubApi::class.java)
    }

    /**
     * The request body is built on the caller's context, before the switch to IO.
     */
    override suspend fun sendAnylineReport(model: AnylineReportModel): DomainResult<AnylineReportResponse> {
        val request = model.toRequestBody()
        return withContext(contextProvider.io()) {
            executeSafe(func = { client.sendAnylineReport(request) })
        }
    }

    override suspend fun getHelp(getHelpModel: GetHelpModel): DomainResult<List<HelpSectionModel>> {
        // Widget id 7 gives the key "anyline_erp_help_7", so each widget gets its own cache entry,
        // stored as a HelpResponse.
        val cache = cacheParamsDefault("anyline_erp_help_${getHelpModel.widgetId}", HelpResponse::class)
        return cacheDataSource.firstInCache(cache) {
            withContext(contextProvider.io()) {
                // mapToModel turns the raw HelpResponse into the HelpSectionModel list this method
                // returns.
                executeSafe(mapperSuccess = HelpResponse::mapToModel,
                    func = {
                        contentHubClient.getHelp(getHelpModel.toRequest())
                    })
            }
        }
    }
}
