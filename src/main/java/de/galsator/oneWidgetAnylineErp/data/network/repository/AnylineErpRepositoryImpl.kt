/*
 * Backs the widget's repository with two lazily built API clients: addresses and help content are
 * fetched by a loader handed to firstInCache along with cache parameters, while report submission
 * goes straight to the network with no cache step. Every network call switches to the IO context
 * from the injected provider and is wrapped by executeSafe, which yields a DomainResult and, where
 * a mapper is passed, converts the response into domain models.
 */
package de.galsator.oneWidgetAnylineErp.data.network.repository

import de.galsator.endiosone.foundation.caching.domain.CacheDataSource
import de.galsator.endiosone.foundation.common.coroutines.CoroutineContextProvider
import de.galsator.endiosone.foundation.components.NetworkComponent
import de.galsator.endiosone.foundation.network.result.DomainResult
import de.galsator.endiosone.foundation.utils.cache.cacheParamsDefault
import de.galsator.endiosone.foundation.utils.cache.firstInCache
import de.galsator.endiosone.foundation.utils.executeSafe
import de.galsator.one.contenthublibrary.help.HelpResponse
import de.galsator.oneWidgetAnylineErp.data.mapping.mapToListOfModels
import de.galsator.oneWidgetAnylineErp.data.mapping.mapToModel
import de.galsator.oneWidgetAnylineErp.data.network.api.AnylineErpApi
import de.galsator.oneWidgetAnylineErp.data.network.api.AnylineErpContentHubApi
import de.galsator.oneWidgetAnylineErp.data.network.response.AnylineErpAddressesResponse
import de.galsator.oneWidgetAnylineErp.data.network.request.toRequest
import de.galsator.oneWidgetAnylineErp.data.network.response.AnylineErpReportResponse
import de.galsator.oneWidgetAnylineErp.domain.models.AddressModel
import de.galsator.oneWidgetAnylineErp.domain.models.AnylineErpReportModel
import de.galsator.oneWidgetAnylineErp.domain.models.GetHelpModel
import de.galsator.oneWidgetAnylineErp.domain.models.HelpSectionModel
import de.galsator.oneWidgetAnylineErp.domain.repository.network.AnylineErpRepository
import kotlinx.coroutines.withContext
import org.koin.core.KoinComponent
import org.koin.core.inject

class AnylineErpRepositoryImpl : AnylineErpRepository, KoinComponent {
    /**
     * Both dependencies come from Koin through inject, so they are resolved on first access.
     */
    private val cacheDataSource: CacheDataSource by inject()
    private val contextProvider: CoroutineContextProvider by inject()

    /**
     * Built once, on the first call that needs it.
     */
    private val client: AnylineErpApi by lazy {
        createClient()
    }

    private fun createClient() =
        NetworkComponent.ioService.galsatorClient(AnylineErpApi::class.java)

    /**
     * Kept separate from the main client because help content is served through the content hub
     * client, not the galsator client.
     */
    private val contentHubClient: AnylineErpContentHubApi by lazy {
        createContentHubClient()
    }

    private fun createContentHubClient() =
        NetworkComponent.ioService.contentHubClient(AnylineErpContentHubApi::class.java)

    /**
     * The cache key is the fixed string "anyline_erp" and does not include mock, so mock and real
     * calls share one entry.
     */
    override suspend fun getAddresses(mock: Boolean): DomainResult<List<AddressModel>> {
        return cacheDataSource.firstInCache(
            cacheParamsDefault("anyline_erp", List::class, AddressModel::class)
        ) {
            withContext(contextProvider.io()) {
                // The mapper turns the addresses response into the list of AddressModel held in
                // the result.
                executeSafe(AnylineErpAddressesResponse::mapToListOfModels) {
                    client.getAddresses(mock)
                }
            }
        }
    }

    /**
     * Not cached and given no mapper, so the result carries the raw AnylineErpReportResponse.
     */
    override suspend fun sendAnylineReport(
        reportModel: AnylineErpReportModel,
        mock: Boolean
    ): DomainResult<AnylineErpReportResponse> {
        return withContext(contextProvider.io()) {
            executeSafe {
                client.sendAnylineReport(reportModel, mock)
            }
        }
    }

    override suspend fun getHelp(getHelpModel: GetHelpModel): DomainResult<List<HelpSectionModel>> {
        return cacheDataSource.firstInCache(
            cacheParamsDefault("anyline_erp_help_${getHelpModel.widgetId}", HelpResponse::class)
        ) {
            withContext(contextProvider.io()) {
                executeSafe(HelpResponse::mapToModel) {
                    // The domain model is converted to a request before it is sent to the content
                    // hub client.
                    contentHubClient.getHelp(getHelpModel.toRequest())
                }
            }
        }
    }
}
