/*
 * Holds two pieces of state for one widget: the address list, loaded from the network repository
 * into the inherited localState, and the user's meter-report selection in its own LiveData. The
 * repository and tile data container are resolved lazily from the Koin root scope, and the config
 * values come from the tile data stored for widgetId. Each selection method copies the current
 * report state and resets the fields that depend on the changed one. Because copies start from the
 * current value, a null state stays null.
 */
package de.galsator.oneWidgetAnylineErp.ui.screens.main

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import de.galsator.endiosone.foundation.storage.TileDataContainer
import de.galsator.endiosone.foundation.viewmodel.StatefulViewModel
import de.galsator.endiosone.foundation.viewmodel.mapToState
import de.galsator.oneWidgetAnylineErp.domain.repository.network.AnylineErpRepository
import de.galsator.oneWidgetAnylineErp.ui.config.AnylineErpConfigValues
import de.galsator.oneWidgetAnylineErp.ui.viewstates.AddressViewState
import de.galsator.oneWidgetAnylineErp.ui.viewstates.AddressesViewState
import de.galsator.oneWidgetAnylineErp.ui.viewstates.AnylineErpMeterReportState
import de.galsator.oneWidgetAnylineErp.ui.viewstates.MeterValueState
import de.galsator.oneWidgetAnylineErp.ui.viewstates.MeterViewState
import de.galsator.oneWidgetAnylineErp.ui.viewstates.SelectedAddressState
import de.galsator.oneWidgetAnylineErp.ui.viewstates.SelectedMeterState
import de.galsator.oneWidgetAnylineErp.ui.viewstates.mapping.mapToViewState
import kotlinx.coroutines.launch
import org.koin.core.qualifier.named

class MainAnylineErpViewModel(
    application: Application,
    val widgetId: Long,
) : StatefulViewModel<AddressesViewState>(application) {

    private val rootScope = getKoin().rootScope

    private val repository: AnylineErpRepository by lazy {
        // The named qualifier picks the network-backed repository definition.
        rootScope.get(named("AnylineErp-Network"))
    }

    val anylineErpMeterReportState = MutableLiveData(AnylineErpMeterReportState())

    private val tileDataContainer: TileDataContainer by lazy {
        rootScope.get()
    }

    /**
     * Being lazy, an unknown widget id only fails on first access, with IllegalStateException.
     */
    val widgetConfigValues: AnylineErpConfigValues by lazy {
        val tileData = tileDataContainer.findTileData(widgetId)
            ?: throw IllegalStateException("AnylineErpConfigValues is not found, widgetId is unknown.")
        AnylineErpConfigValues(tileData)
    }

    fun getAddresses() {
        viewModelScope.launch {
            // The config's mock value is passed to the repository, and mapToState wraps the
            // result, converting every address into a view state.
            localState.value = widgetConfigValues.mock
                .let { mock ->
                    repository.getAddresses(mock)
                }
                .mapToState { addresses ->
                    AddressesViewState(addresses.map { it.mapToViewState() })
                }
        }
    }

    /**
     * Read fresh on each access, so every copy starts from the latest emitted state.
     */
    private val oldValue: AnylineErpMeterReportState?
        get() = anylineErpMeterReportState.value

    /**
     * A null address is accepted; choosing an address clears both the selected meter and the
     * entered value, since they belonged to the previous address.
     */
    fun onAddressSelected(addressViewState: AddressViewState?) {
        applyNewState(
            oldValue?.copy(
                selectedAddress = SelectedAddressState(addressViewState),
                selectedMeter = SelectedMeterState(),
                meterValueState = MeterValueState()
            )
        )
    }

    /**
     * Choosing a meter keeps the address but clears any value typed for the previous meter.
     */
    fun onMeterSelected(meter: MeterViewState) {
        applyNewState(
            oldValue?.copy(
                selectedMeter = SelectedMeterState(meter),
                meterValueState = MeterValueState()
            )
        )
    }

    /**
     * Only the value changes; address and meter stay as they were.
     */
    fun onMeterValueChanged(meterValue: String) {
        applyNewState(
            oldValue?.copy(
                meterValueState = MeterValueState(meterValue)
            )
        )
    }

    /**
     * Uses LiveData.setValue, so callers must be on the main thread.
     */
    private fun applyNewState(newState: AnylineErpMeterReportState?) {
        anylineErpMeterReportState.value = newState
    }
}
