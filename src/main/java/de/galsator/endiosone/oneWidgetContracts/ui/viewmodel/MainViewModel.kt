/*
 * Loads contracts for one widget and flattens them into a list of ContractViewState, one entry per
 * contract under each delivery address. The widget's config is found by widgetId. loadData uses
 * its mock flag when querying the repository and stores the mapped state. contractByPosition then
 * reads entries back from the current Success state.
 */
package de.galsator.endiosone.oneWidgetContracts.ui.viewmodel

import android.app.Application
import android.util.Log
import androidx.lifecycle.viewModelScope
import de.galsator.endiosone.foundation.storage.TileDataContainer
import de.galsator.endiosone.foundation.viewmodel.StatefulViewModel
import de.galsator.endiosone.foundation.viewmodel.mapToState
import de.galsator.endiosone.oneWidgetContracts.config.ContractsConfigValues
import de.galsator.endiosone.oneWidgetContracts.domain.repository.ContractsRepository
import de.galsator.endiosone.oneWidgetContracts.ui.viewstate.ContractViewState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.core.KoinComponent

class MainViewModel(application: Application, val widgetId: Long) : StatefulViewModel<List<ContractViewState>>(application), KoinComponent {

    private val repository by getKoin().rootScope.inject<ContractsRepository>()
    private val tileDataContainer by getKoin().rootScope.inject<TileDataContainer>()

    /**
     * This is lazy, so an unknown widgetId only throws IllegalStateException on first access, such
     * as the first loadData call.
     */
    val tileWidgetConfig: ContractsConfigValues by lazy {

        ContractsConfigValues(
            tileDataContainer.findTileData(widgetId) ?: error("ContractsConfigValues not found, unknown widgetId")
        )
    }

    /**
     * Returns null while the state is not Success, or when the position is out of range. For
     * example, with addresses holding 2 and 1 contracts, position 2 is the second address's only
     * contract.
     */
    fun contractByPosition(position: Int): ContractViewState? {
        return (localState.value as? StatefulViewModel.State.Success<List<ContractViewState>>)?.data?.getOrNull(position)
    }

    fun loadData() {
        viewModelScope.launch {
            val viewStates = repository
                .getData(tileWidgetConfig.mock)
                .mapToState {
                    // Order is by address, then contract within it. Positions used by
                    // contractByPosition depend on this.
                    val all = mutableListOf<ContractViewState>()
                    it.deliveryAddresses.forEach { address ->
                        address.contracts.forEach { contract ->
                            all.add(ContractViewState(address, contract))
                        }
                    }
                    all
                }
            Log.d(CoroutineScope::class.java.simpleName, "viewStates: $viewStates")
            // Posts whatever state mapToState produced, so failures replace earlier data too.
            localState.postValue(viewStates)

        }
    }
}
