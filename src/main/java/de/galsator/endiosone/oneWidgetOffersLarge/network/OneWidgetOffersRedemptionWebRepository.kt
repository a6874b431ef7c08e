/*
 * Sends offer redemption and offer check requests to a network API for callers of the repository
 * interface. Each method logs the request body, switches to the IO context taken from the injected
 * provider, and runs the client call inside executeSafe. The DomainResult it produces is returned
 * to the caller unchanged. The API client is built lazily, so none exists until the first request.
 */
package de.galsator.endiosone.oneWidgetOffersLarge.network

import de.galsator.endiosone.foundation.common.coroutines.CoroutineContextProvider
import de.galsator.endiosone.foundation.components.NetworkComponent
import de.galsator.endiosone.foundation.components.UtilsComponent
import de.galsator.endiosone.foundation.logging.OneLogger
import de.galsator.endiosone.foundation.network.result.DomainResult
import de.galsator.endiosone.foundation.utils.executeSafe
import de.galsator.endiosone.oneWidgetOffersLarge.models.OneWidgetOffersCheckBody
import de.galsator.endiosone.oneWidgetOffersLarge.models.OneWidgetOffersCheckResponse
import de.galsator.endiosone.oneWidgetOffersLarge.models.OneWidgetOffersRedemptionBody
import de.galsator.endiosone.oneWidgetOffersLarge.models.OneWidgetOffersRedemptionResponse

import kotlinx.coroutines.withContext

import org.koin.core.KoinComponent

/**
 * Web Repository, which provides functions to redeem and check offers via the network service.
 */
internal class OneWidgetOffersRedemptionWebRepository :
    OneWidgetOffersRedemptionRepository,
    KoinComponent {

    // Koin
    private val coroutineContextProvider: CoroutineContextProvider by getKoin().rootScope.inject()

    // Client
    private val client: OneWidgetOffersRedemptionAPI by lazy {
        // Built on first access, so inside the first redeemOffer or checkOffer call; later calls
        // reuse the same instance.
        NetworkComponent
            .ioService
            .galsatorClient(OneWidgetOffersRedemptionAPI::class.java)
    }

    // Logger
    private val logger: OneLogger = UtilsComponent.logger
    /**
     * The simple class name is passed with every log message, so both methods share one log label.
     */
    private val tag: String = OneWidgetOffersRedemptionWebRepository::class.java.simpleName

    /**
     * Sends a request to the network service
     *
     * @return [DomainResult] with an instance of [OneWidgetOffersRedemptionResponse]
     */
    override suspend fun redeemOffer(
        body: OneWidgetOffersRedemptionBody
    ): DomainResult<OneWidgetOffersRedemptionResponse?> {
        // The body is logged through its toString before the context switch, so this line runs on
        // the caller's dispatcher.
        logger.d(tag, "redeemOffer query: $body")
        // withContext suspends the caller until the block completes and returns its value.
        return withContext(coroutineContextProvider.io()) {
            return@withContext executeSafe {
                client.redeemOffer(body)
            }
        }
    }

    /**
     * Sends a request to the network service
     *
     * @return [DomainResult] with an instance of [OneWidgetOffersCheckResponse]
     */
    override suspend fun checkOffer(
        body: OneWidgetOffersCheckBody
    ): DomainResult<OneWidgetOffersCheckResponse?> {
        // The log text names getNumberOfRedemptions rather than checkOffer; search for this text
        // when tracing check requests.
        logger.d(tag, "getNumberOfRedemptions query: $body")
        return withContext(coroutineContextProvider.io()) {
            // The wrapping is the same as in redeemOffer; the nullable response type lets the
            // result carry no body.
            return@withContext executeSafe {
                client.checkOffer(body)
            }
        }
    }
}
