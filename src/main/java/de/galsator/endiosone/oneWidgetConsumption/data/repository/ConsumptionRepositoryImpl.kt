/*
 * Fetches and edits a widget's consumption data through a network API, wrapping each result in a
 * DomainResult. Reads pass through a cache keyed by widget id. Both calls switch to the IO context
 * from the injected provider and run the request inside executeSafe, which takes the mapper from
 * the response to the domain value. The API client is built lazily on first use.
 */
package de.galsator.endiosone.oneWidgetConsumption.data.repository

import de.galsator.endiosone.foundation.caching.domain.CacheDataSource
import de.galsator.endiosone.foundation.common.coroutines.CoroutineContextProvider
import de.galsator.endiosone.foundation.components.NetworkComponent
import de.galsator.endiosone.foundation.network.result.DomainResult
import de.galsator.endiosone.foundation.utils.cache.cacheParamsDefault
import de.galsator.endiosone.foundation.utils.cache.firstInCache
import de.galsator.endiosone.foundation.utils.executeSafe
import de.galsator.endiosone.oneWidgetConsumption.data.network.api.ConsumptionApi
import de.galsator.endiosone.oneWidgetConsumption.data.network.model.mapping.mapToBoolean
import de.galsator.endiosone.oneWidgetConsumption.data.network.model.mapping.mapToModel
import de.galsator.endiosone.oneWidgetConsumption.data.network.model.request.ConsumptionEditRequest
import de.galsator.endiosone.oneWidgetConsumption.data.network.model.response.ConsumptionEditResponse
import de.galsator.endiosone.oneWidgetConsumption.data.network.model.response.ConsumptionResponse
import de.galsator.endiosone.oneWidgetConsumption.domain.model.ConsumptionModel
import de.galsator.endiosone.oneWidgetConsumption.domain.model.EditConsumptionModel
import de.galsator.endiosone.oneWidgetConsumption.domain.repository.ConsumptionRepository
import kotlinx.coroutines.withContext
import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * Dependencies come from Koin through KoinComponent, not the constructor, so Koin must be able to
 * provide CacheDataSource and CoroutineContextProvider when they are first accessed.
 */
internal class ConsumptionRepositoryImpl : ConsumptionRepository, KoinComponent {

    private val cacheDataSource by inject<CacheDataSource>()
    private val contextProvider by inject<CoroutineContextProvider>()
    private val client: ConsumptionApi by lazy {
        NetworkComponent.ioService.galsatorClient(ConsumptionApi::class.java)
    }

    /**
     * The cache key holds only the widget id, so widget 7 uses "consumption_7". The mock flag is
     * passed to the API but is not part of the key, and widgetId itself is not sent to the API.
     */
    override suspend fun getConsumptionDetails(
        widgetId: Long,
        mock: Boolean
    ): DomainResult<ConsumptionModel> = cacheDataSource.firstInCache(
        cacheParamsDefault("consumption_$widgetId", ConsumptionModel::class)
    ) {
        // The network call and its mapping run on the provider's IO context, not the caller's.
        withContext(contextProvider.io()) {
            executeSafe(ConsumptionResponse::mapToModel) {
                client.getConsumptionDetails(mock)
            }
        }
    }

    /**
     * Edits make no cache call and return only the Boolean mapped from ConsumptionEditResponse.
     */
    override suspend fun editConsumptionDetails(
        editConsumptionModel: EditConsumptionModel,
        mock: Boolean
    ): DomainResult<Boolean> = withContext(contextProvider.io()) {
        executeSafe(ConsumptionEditResponse::mapToBoolean) {
            // The monthly payment and new start date are placed, in that order, into the request's
            // mockRequest field.
            client.editConsumptionDetails(
                ConsumptionEditRequest(
                    mockRequest = ConsumptionEditRequest.MockRequest(
                        editConsumptionModel.monthlyPayment,
                        editConsumptionModel.newPaymentStartDate
                    )
                ),
                mock
            )
        }
    }
}
