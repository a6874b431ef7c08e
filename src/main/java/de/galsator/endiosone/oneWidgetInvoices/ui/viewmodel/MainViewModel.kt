package de.galsator.endiosone.oneWidgetInvoices.ui.viewmodel

import android.app.Application
import android.util.Log
import androidx.lifecycle.viewModelScope
import de.galsator.endiosone.foundation.model.tile.TileData
import de.galsator.endiosone.foundation.storage.TileDataContainer
import de.galsator.endiosone.foundation.viewmodel.StatefulViewModel
import de.galsator.endiosone.foundation.viewmodel.mapToState
import de.galsator.endiosone.oneWidgetInvoices.config.InvoicesConfigValues
import de.galsator.endiosone.oneWidgetInvoices.domain.repository.InvoicesRepository
import de.galsator.endiosone.oneWidgetInvoices.ui.viewstate.InvoiceViewState
import de.galsator.one.erpconnector.responses.Contract
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.core.KoinComponent

/**
 * View model to store the invoice state of a widget
 * and to fetch the data from the repository.
 */
class MainViewModel(application: Application,
                    val widgetId: Long) :
    StatefulViewModel<List<InvoiceViewState>>(application),
    KoinComponent {

    private val repository: InvoicesRepository by lazy { getKoin().get() }

    /**
     * Container which stores the tile data of the widgets.
     * Used for getting the configuration of the widget.
     */
    private val tileDataContainer : TileDataContainer by lazy { getKoin().get<TileDataContainer>() }

    /**
     * Configuration of the widget instance.
     */
    val tileWidgetConfig: InvoicesConfigValues by lazy {
        // Lazy, so a widget without registered tile data throws on first access, for example
        // inside the loadData coroutine.
        val data: TileData = tileDataContainer.findTileData(widgetId)
            ?: throw IllegalStateException("InvoicesConfigValues are not registered for unknown reason.")
        InvoicesConfigValues(data)
    }

    /**
     * Fetches the data from the repository.
     */
    fun loadData()  {
        viewModelScope.launch {
            val viewStates = repository.getData(tileWidgetConfig.mock).mapToState { product ->
                mutableListOf<InvoiceViewState>().apply {
                    // Contracts of all delivery addresses are flattened in order, so the index
                    // given to getContractByIndex counts across addresses; an address without
                    // contracts adds no entry.
                    product.deliveryAddresses.forEach { deliveryAddress ->
                        addAll(deliveryAddress.contracts.map { contract -> InvoiceViewState(deliveryAddress, contract) } )
                    }
                }
            }
            Log.d(CoroutineScope::class.java.simpleName, "viewStates: $viewStates")
            // postValue applies asynchronously, so localState.value may still hold the previous
            // state right after this call.
            localState.postValue(viewStates)
        }
    }

    /**
     * Getter for the [Contract] of the invoice at the designated [contractIndex].
     *
     * @return [Contract] if the state of [localState] is [StatefulViewModel.State.Success]
     * and the invoice is at [contractIndex] in the success-state. Returns *null* otherwise.
     */
    fun getContractByIndex(contractIndex: Int): Contract? {
        // Any state other than Success, including before the first load, yields null.
        val successState = localState.value as? StatefulViewModel.State.Success
        // An index outside the list gives null instead of throwing.
        return successState?.data?.getOrNull(contractIndex)?.contract
    }
}
