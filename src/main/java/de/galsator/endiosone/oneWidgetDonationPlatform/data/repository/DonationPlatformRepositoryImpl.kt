/*
 * Fetches donation codes for a widget by its id through the network client, running each request
 * on the IO context and returning it as a DomainResult. Both methods follow the same path.
 */
package de.galsator.endiosone.oneWidgetDonationPlatform.data.repository

import de.galsator.endiosone.foundation.common.coroutines.CoroutineContextProvider
import de.galsator.endiosone.foundation.components.NetworkComponent
import de.galsator.endiosone.foundation.network.result.DomainResult
import de.galsator.endiosone.foundation.utils.executeSafe
import de.galsator.endiosone.oneWidgetDonationPlatform.data.network.api.DonationPlatformAPI
import de.galsator.endiosone.oneWidgetDonationPlatform.data.network.model.DonationCodeResponse
import de.galsator.endiosone.oneWidgetDonationPlatform.domain.repository.DonationPlatformRepository
import kotlinx.coroutines.withContext
import org.koin.core.KoinComponent
import org.koin.core.inject

class DonationPlatformRepositoryImpl : DonationPlatformRepository, KoinComponent {

    /**
     * Built on first use, so NetworkComponent.ioService is only read once a request runs.
     */
    private val client by lazy {
        NetworkComponent.ioService.galsatorClient(DonationPlatformAPI::class.java)
    }

    /**
     * Koin resolves this lazily, so a CoroutineContextProvider must be registered before the first
     * call.
     */
    private val coroutineContextProvider by inject<CoroutineContextProvider>()

    override suspend fun checkCodeAvailability(widgetId: Long): DomainResult<DonationCodeResponse> {
        // Runs the request on the provider's IO context, and the caller suspends until the result
        // returns.
        return withContext(coroutineContextProvider.io()) {
            executeSafe { client.checkCodeAvailability(widgetId) }
        }
    }

    /**
     * Same path as checkCodeAvailability, but calls the getCode endpoint.
     */
    override suspend fun getCode(widgetId: Long): DomainResult<DonationCodeResponse> {
        return withContext(coroutineContextProvider.io()) {
            executeSafe { client.getCode(widgetId) }
        }
    }
}
