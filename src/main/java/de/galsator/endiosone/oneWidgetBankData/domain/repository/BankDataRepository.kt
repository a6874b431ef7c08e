package de.galsator.endiosone.oneWidgetBankData.domain.repository

import de.galsator.endiosone.foundation.network.result.DomainResult
import de.galsator.endiosone.oneWidgetBankData.domain.model.BankDataAddressesModel
import de.galsator.endiosone.oneWidgetBankData.domain.model.BankDataEditModel

/**
 * Bank data repository.
 */
interface BankDataRepository {

    /**
     * Get the bank data.
     *
     * @param mock `true` if the response should be mocked, `false` otherwise
     */
    suspend fun getBankData(mock: Boolean): DomainResult<BankDataAddressesModel>

    /**
     * Edit the bank data.
     *
     * @param editModel Info required to edit the bank data
     * @param mock `true` if the response should be mocked, `false` otherwise
     */
    suspend fun editBankData(editModel: BankDataEditModel, mock: Boolean): DomainResult<Boolean>
}
