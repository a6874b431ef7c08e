/*
 * Fetches invoice product data for the domain layer through a network API client. Dependencies are
 * injected through Koin. The client is created lazily through the IO service on first use. getData
 * switches to the provider's io() context and calls the client inside executeSafe, which yields
 * the DomainResult.
 */
package de.galsator.endiosone.oneWidgetInvoices.data.repository

import de.galsator.endiosone.foundation.common.coroutines.CoroutineContextProvider
import de.galsator.endiosone.foundation.logging.OneLogger
import de.galsator.endiosone.foundation.network.result.DomainResult
import de.galsator.endiosone.foundation.network.service.OneIOService
import de.galsator.endiosone.foundation.utils.executeSafe
import de.galsator.endiosone.oneWidgetInvoices.data.network.api.InvoicesAPI
import de.galsator.endiosone.oneWidgetInvoices.data.network.model.response.Product
import de.galsator.endiosone.oneWidgetInvoices.domain.repository.InvoicesRepository
import kotlinx.coroutines.withContext
import org.koin.core.KoinComponent
import org.koin.core.inject

class InvoicesRepositoryImpl : InvoicesRepository, KoinComponent {
    private val logger by inject<OneLogger>()
    private val ioService by inject<OneIOService>()
    private val tag = InvoicesRepositoryImpl::class.java.simpleName

    /**
     * Lazy initialisation means createInvoicesClient runs, and logs, only once per repository
     * instance. Internal visibility lets code in the same module reach the client.
     */
    internal val client by lazy { createInvoicesClient() }
    private val coroutineContextProvider by inject<CoroutineContextProvider>()

    private fun createInvoicesClient() :InvoicesAPI {
        logger.d(tag, "Creating InvoicesAPI")
        return ioService.galsatorClient(InvoicesAPI::class.java)
    }

    /**
     * The mock flag is passed through unchanged to the API call.
     */
    override suspend fun getData(mock: Boolean): DomainResult<Product> {
         return withContext(coroutineContextProvider.io()) {
             // executeSafe produces the DomainResult<Product> returned here from the client call.
             executeSafe {
                 client.getData(mock)
             }
         }
    }
}
