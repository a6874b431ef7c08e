/*
 * Holds the consumption state for one widget: refresh loads details from the repository and stores
 * one view state per contract in localState. Contract and color reads only see data from a Success
 * state, so they give null or an empty list until a load succeeds. selectedPage chooses which
 * contract currentContract returns.
 */
package de.galsator.endiosone.oneWidgetConsumption.energy.ui.main.viewmodel

import android.app.Application

import androidx.core.graphics.ColorUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import de.galsator.endiosone.foundation.network.state.NetworkStateLiveData
import de.galsator.endiosone.foundation.storage.TileDataContainer
import de.galsator.endiosone.foundation.viewmodel.StatefulViewModel
import de.galsator.endiosone.foundation.viewmodel.mapToState
import de.galsator.endiosone.oneWidgetConsumption.domain.repository.ConsumptionRepository
import de.galsator.endiosone.oneWidgetConsumption.energy.common.ConsumptionConfigValues
import de.galsator.endiosone.oneWidgetConsumption.energy.ui.main.viewstate.ContractValuesState
import de.galsator.endiosone.oneWidgetConsumption.energy.ui.main.viewstate.toViewState

import kotlinx.coroutines.launch

import org.koin.core.KoinComponent
import org.koin.core.inject
import org.koin.core.qualifier.named

internal class MainViewModel(application: Application, val widgetId: Long) : StatefulViewModel<List<ContractValuesState>>(application), KoinComponent {
    private val repository: ConsumptionRepository by inject(named("Consumption-Network"))
    private val tileDataContainer: TileDataContainer by inject()

    /**
     * Resolved on first access and throws IllegalStateException if no tile data is stored for
     * widgetId; refresh first reads it inside its coroutine.
     */
    internal val tileWidgetConfig: ConsumptionConfigValues by lazy {
        val data = tileDataContainer.findTileData(widgetId) ?: error("ConsumptionConfigValues are not registered for unknown reason.")
        ConsumptionConfigValues(data)
    }

    fun contract(position: Int): ContractValuesState? {
        val model = (localState.value as? StatefulViewModel.State.Success<List<ContractValuesState>>)?.data

        // A position outside the list gives null rather than throwing.
        return model?.getOrNull(position)
    }

    val selectedPage: MutableLiveData<Int> = MutableLiveData()
    init {
        // postValue applies the value later on the main thread, so value can still be null just
        // after construction; currentContract then falls back to page 0.
        selectedPage.postValue(0)
    }

    fun currentContract(): ContractValuesState? =
            contract(selectedPage.value ?: 0)


    val networkStateLiveData: NetworkStateLiveData by inject()

    fun refresh() {
        viewModelScope.launch {
            localState.value = repository.getConsumptionDetails(
                widgetId,
                tileWidgetConfig.mock
            ).mapToState { model ->
                model.consumptionByContracts.map { it.toViewState(model.consumptionByContracts.indexOf(it), tileWidgetConfig.mainPage, tileWidgetConfig.colorSettings) }
            }
        }
    }

    /**
     * Each contract with hasError gives its alarm color, and every other contract gives its
     * primary color, in list order.
     */
    internal fun currentColors(): List<Int> = (localState.value as? StatefulViewModel.State.Success<List<ContractValuesState>>)?.data?.map { if (it.hasError) it.alarmColor else it.primaryColor } ?: emptyList()

    /**
     * Each current color with its alpha set to 50 of 255, which is about 20% opacity.
     */
    internal fun predictedColors() = currentColors().map { ColorUtils.setAlphaComponent(it, 50) }
}
