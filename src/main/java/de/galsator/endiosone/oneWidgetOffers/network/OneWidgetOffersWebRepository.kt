/*
 * Implements the offers repository on top of the Retrofit service. Each call logs its query,
 * switches to the IO context from the injected provider, and lets executeSafe turn the service
 * call into a DomainResult.
 */
package de.galsator.endiosone.oneWidgetOffers.network

import de.galsator.endiosone.foundation.common.coroutines.CoroutineContextProvider
import de.galsator.endiosone.foundation.components.UtilsComponent
import de.galsator.endiosone.foundation.logging.OneLogger
import de.galsator.endiosone.foundation.network.result.DomainResult
import de.galsator.endiosone.foundation.utils.executeSafe
import de.galsator.endiosone.oneWidgetOffers.models.OneWidgetOffersQueryBody
import de.galsator.endiosone.oneWidgetOffers.models.overview.OneWidgetOffersOverviewResponse

import kotlinx.coroutines.withContext

import org.koin.core.KoinComponent
import org.koin.core.inject

internal class OneWidgetOffersWebRepository: OneWidgetOffersRepository, KoinComponent {
    /**
     * Created when the repository is constructed, so the network component's ioService must be
     * usable at that point.
     */
    private val offersAPI = createOffersClient()

    /**
     * Koin resolves this lazily on first use, so a CoroutineContextProvider binding must exist
     * before either call runs.
     */
    private val coroutineContextProvider: CoroutineContextProvider by inject()
    private val logger: OneLogger = UtilsComponent.logger
    private val tag = OneWidgetOffersWebRepository::class.java.simpleName

    override suspend fun getAllOffers(query: OneWidgetOffersQueryBody): DomainResult<OneWidgetOffersOverviewResponse> {
        // The whole query is logged at debug level through its string form.
        logger.d(tag, "getAllOffers query: $query")
        // withContext suspends the caller until the request finishes on the IO context and then
        // hands back the result of executeSafe.
        return withContext(coroutineContextProvider.io()) {
            executeSafe {
                offersAPI.getAllOffers(query)
            }
        }
    }

    override suspend fun getAllCategories(query: OneWidgetOffersQueryBody): DomainResult<OneWidgetOffersOverviewResponse> {
        logger.d(tag, "getAllCategories query: $query")
        return withContext(coroutineContextProvider.io()) {
            executeSafe {
                offersAPI.getAllCategories(query)
            }
        }
    }
}
