/*
 * Backs the parking widget screen. loadParkingSpots fetches the spots from the repository and
 * posts the result as state, while configValues reads the widget's saved tile data, keyed by
 * widgetId.
 */
package de.galsator.endiosone.oneWidgetParking.ui.overview.viewmodel

import android.app.Application

import androidx.lifecycle.viewModelScope

import de.galsator.endiosone.foundation.network.state.NetworkStateLiveData
import de.galsator.endiosone.foundation.storage.TileDataContainer
import de.galsator.endiosone.foundation.viewmodel.StatefulViewModel
import de.galsator.endiosone.foundation.viewmodel.mapToState
import de.galsator.endiosone.oneWidgetParking.domain.ParkingRepository
import de.galsator.endiosone.oneWidgetParking.domain.model.response.ParkingSpot
import de.galsator.endiosone.oneWidgetParking.tile.ParkingConfigValues

import kotlinx.coroutines.launch

import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * ViewModel that loads the parking spots and provides the config values of a parking widget.
 */
class ParkingViewModel(
    application: Application,
    val widgetId: Long
) : StatefulViewModel<List<ParkingSpot>>(application), KoinComponent {
    /**
     * Koin's inject resolves lazily, so each dependency is looked up on first use rather than at
     * construction.
     */
    private val parkingRepository by inject<ParkingRepository>()
    val networkStateLiveData by inject<NetworkStateLiveData>()
    private val tileDataContainer by inject<TileDataContainer>()

    /**
     * Evaluated on first access. If no tile data was saved for widgetId it throws, and because the
     * lazy initializer did not complete, the next access tries again.
     */
    val configValues by lazy {
        ParkingConfigValues(
            tileDataContainer.findTileData(widgetId)
                ?: (throw IllegalStateException("ParkingConfigValues was not saved, please make sure you save it."))
        )
    }

    fun loadParkingSpots() {
        // The coroutine is tied to viewModelScope, so it is cancelled when the ViewModel is
        // cleared; each call starts a separate load.
        viewModelScope.launch {
            val parkingResult = parkingRepository.getParkingSpots()
            // mapToState receives an identity mapping, so the repository's list reaches the state
            // unchanged.
            localState.postValue(parkingResult.mapToState { it })
        }
    }
}
