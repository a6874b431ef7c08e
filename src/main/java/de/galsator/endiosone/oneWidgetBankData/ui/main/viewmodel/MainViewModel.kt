/*
 * Keeps the bank data addresses for one widget as view state, along with the selected address and
 * product and an IBAN edit view state for the current contract. loadData fetches through the
 * repository using the mock flag from the tile's config. It posts the mapped result to localState
 * and seeds the IBAN state from the first contract. addresses and products are derived from the
 * current state on every read, and any state other than Success yields empty lists. Changing the
 * address resets the product index, and the product setter then refreshes the IBAN state.
 */
package de.galsator.endiosone.oneWidgetBankData.ui.main.viewmodel

import android.app.Application
import androidx.lifecycle.viewModelScope
import de.galsator.endiosone.foundation.storage.TileDataContainer
import de.galsator.endiosone.foundation.viewmodel.StatefulViewModel
import de.galsator.endiosone.foundation.viewmodel.mapToState
import de.galsator.endiosone.oneWidgetBankData.config.BankDataConfigValues
import de.galsator.endiosone.oneWidgetBankData.domain.model.AddressModel
import de.galsator.endiosone.oneWidgetBankData.domain.model.BankDataAddressesModel
import de.galsator.endiosone.oneWidgetBankData.domain.model.ContractModel
import de.galsator.endiosone.oneWidgetBankData.domain.repository.BankDataRepository
import de.galsator.endiosone.oneWidgetBankData.ui.iban.viewstate.IbanEditViewState
import kotlinx.coroutines.launch
import org.koin.core.KoinComponent
import org.koin.core.inject

class MainViewModel(
    application: Application,
    val widgetId: Long
) : StatefulViewModel<BankDataAddressesModel>(application), KoinComponent {

    internal val repository: BankDataRepository by inject()
    private val tileDataContainer: TileDataContainer by inject()

    val tileWidgetConfig: BankDataConfigValues by lazy {
        // Resolved on first access; throws IllegalStateException when no tile data is registered
        // for widgetId.
        BankDataConfigValues(tileData = tileDataContainer.findTileData(widgetId) ?: throw IllegalStateException("BankDataConfigValues are not registered for unknown reason."))
    }

    var latestIbanViewState: IbanEditViewState? = null

    // Changing the address starts again with its first product.
    var selectedAddressIndex: Int = 0
        set(value) {
            field = value
            // The field is already updated when this runs, so the product setter reads the new
            // address's products and takes the IBAN state from its first contract.
            selectedProductIndex = 0
        }

    var selectedProductIndex: Int = 0
        set(value) {
            field = value
            // Setze IBAN View State:
            products.getOrNull(value)?.let {
                setLatestIbanViewState(it)
            }
        }

    fun loadData() {
        viewModelScope.launch {
            localState.postValue(
                repository.getBankData(mock = tileWidgetConfig.mock).mapToState {
                    // With no contracts, latestIbanViewState keeps its earlier value.
                    it.contracts.firstOrNull()?.let { contract: ContractModel ->
                        setLatestIbanViewState(contract)
                    }
                    it
                }
            )
        }
    }

    fun setLatestIbanViewState(contractModel: ContractModel) {
        // number and originNumber start equal, and both are null when bankData is null.
        latestIbanViewState = IbanEditViewState(
            number = contractModel.bankData?.iban,
            originNumber = contractModel.bankData?.iban,
            contractNumber = contractModel.contractNumber,
            tariffName = contractModel.tariffName,
            contractModel = contractModel
        )
    }

    val addresses: List<AddressModel>
        get() = state().value.let {
            (it as? StatefulViewModel.State.Success<BankDataAddressesModel>)?.data?.deliveryAddresses
        } ?: emptyList()

    /**
     * For example, selectedAddressIndex 2 with only two addresses gives an empty list.
     */
    val products: List<ContractModel>
        get() = addresses.getOrNull(selectedAddressIndex)?.contracts ?: emptyList()
}
