/*
 * Fetches and edits bank data through a network client, moving each call onto the IO context from
 * an injected CoroutineContextProvider. Each request runs inside executeSafe together with a
 * mapper, and the result comes back as a DomainResult holding either a domain model or a Boolean.
 * Fetching maps the response using a cache directory File looked up from Koin under a named
 * qualifier.
 */
package de.galsator.endiosone.oneWidgetBankData.data.repository

import de.galsator.endiosone.foundation.common.coroutines.CoroutineContextProvider
import de.galsator.endiosone.foundation.components.NetworkComponent
import de.galsator.endiosone.foundation.network.result.DomainResult
import de.galsator.endiosone.foundation.utils.executeSafe
import de.galsator.endiosone.oneWidgetBankData.data.network.api.BankDataAPI
import de.galsator.endiosone.oneWidgetBankData.data.network.mapping.mapToBoolean
import de.galsator.endiosone.oneWidgetBankData.data.network.mapping.mapToModel
import de.galsator.endiosone.oneWidgetBankData.data.network.mapping.mapToRequest
import de.galsator.endiosone.oneWidgetBankData.data.network.response.BankDataEditResponse
import de.galsator.endiosone.oneWidgetBankData.data.network.response.BankDataResponse
import de.galsator.endiosone.oneWidgetBankData.domain.model.BankDataAddressesModel
import de.galsator.endiosone.oneWidgetBankData.domain.model.BankDataEditModel
import de.galsator.endiosone.oneWidgetBankData.domain.repository.BankDataRepository
import java.io.File
import kotlinx.coroutines.withContext
import org.koin.core.KoinComponent
import org.koin.core.get
import org.koin.core.inject
import org.koin.core.qualifier.named

class BankDataRepositoryImpl : BankDataRepository, KoinComponent {

    /**
     * Built on first use, so NetworkComponent.ioService is not touched until the first request.
     */
    private val client by lazy<BankDataAPI> {
        NetworkComponent.ioService.galsatorClient(BankDataAPI::class.java)
    }
    /**
     * Supplies the IO context that both public calls switch to before making the request.
     */
    private val coroutineContextProvider: CoroutineContextProvider by inject()

    override suspend fun getBankData(mock: Boolean): DomainResult<BankDataAddressesModel> =
        withContext(coroutineContextProvider.io()) {
            executeSafe(::map) {
                client.getBankData(mock)
            }
        }

    /**
     * The cache directory is resolved from Koin on every mapping, not once per repository.
     */
    private suspend fun map(bankDataResponse: BankDataResponse): BankDataAddressesModel {
        return bankDataResponse.mapToModel(get<File>(named("CACHE_DIR")))
    }

    override suspend fun editBankData(
        editModel: BankDataEditModel,
        mock: Boolean
    ): DomainResult<Boolean> =
        withContext(coroutineContextProvider.io()) {
            // The edit model is converted to a request body before sending, and the response is
            // reduced to a Boolean.
            executeSafe(BankDataEditResponse::mapToBoolean) {
                client.editBankData(editModel.mapToRequest(), mock)
            }
        }
}
