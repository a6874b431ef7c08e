/*
 * Fetches contract Product data from the ContractsAPI and returns it as a DomainResult, with the
 * call wrapped by executeSafe and run in the context from coroutineContextProvider.io(). The
 * logger, IO service and context provider come from Koin, and the API client is built lazily.
 */
package de.galsator.endiosone.oneWidgetContracts.data.repository

import de.galsator.endiosone.foundation.common.coroutines.CoroutineContextProvider
import de.galsator.endiosone.foundation.logging.OneLogger
import de.galsator.endiosone.foundation.network.result.DomainResult
import de.galsator.endiosone.foundation.network.service.OneIOService
import de.galsator.endiosone.foundation.utils.executeSafe
import de.galsator.endiosone.oneWidgetContracts.data.network.api.ContractsAPI
import de.galsator.endiosone.oneWidgetContracts.data.network.model.response.Product
import de.galsator.endiosone.oneWidgetContracts.domain.repository.ContractsRepository
import kotlinx.coroutines.withContext
import org.koin.core.KoinComponent
import org.koin.core.inject

class ContractsRepositoryImpl: ContractsRepository, KoinComponent {
    private val logger by inject<OneLogger>()
    private val ioService by inject<OneIOService>()
    private val tag = ContractsRepositoryImpl::class.java.simpleName

    /**
     * Built on first access, normally the first getData call, so ioService is resolved only then;
     * later calls reuse the same instance.
     */
    internal val client by lazy {
        createContractsClient()
    }
    private val coroutineContextProvider by inject<CoroutineContextProvider>()

    private fun createContractsClient(): ContractsAPI {
        logger.d(tag, "Creating ContractsAPI")
        return ioService.galsatorClient(ContractsAPI::class.java)
    }

    /**
     * The mock flag is passed unchanged to the API call.
     */
    override suspend fun getData(mock: Boolean): DomainResult<Product> = withContext(coroutineContextProvider.io()) {
        executeSafe { client.getData(mock) }
    }
}
