/*
 * Loads the stations near a given position and publishes them as view state. Each call to
 * loadNearbyStations starts a coroutine in viewModelScope. The coroutine fetches from the
 * repository, maps the result to a state that carries only its stations list, logs it, and posts
 * it to localState for observers.
 */
package de.galsator.endiosone.oneWidgetDepartureMonitor.ui.map.viewmodel

import android.app.Application

import androidx.lifecycle.viewModelScope

import de.galsator.endiosone.foundation.logging.OneLogger
import de.galsator.endiosone.foundation.viewmodel.StatefulViewModel
import de.galsator.endiosone.foundation.viewmodel.mapToState
import de.galsator.endiosone.oneWidgetDepartureMonitor.domain.model.request.NearbyStationsBody
import de.galsator.endiosone.oneWidgetDepartureMonitor.domain.model.response.StationModel
import de.galsator.endiosone.oneWidgetDepartureMonitor.domain.repository.DepartureMonitorRepository

import kotlinx.coroutines.launch

import org.koin.core.KoinComponent
import org.koin.core.inject

class MapViewModel(application: Application) : StatefulViewModel<List<StationModel>>(application), KoinComponent {

    /**
     * The logger and the repository are resolved lazily from Koin on first use through
     * KoinComponent.
     */
    private val logger: OneLogger by inject()
    private val tag = MapViewModel::class.java.simpleName

    private val departureMonitorRepository: DepartureMonitorRepository by inject()

    fun loadNearbyStations(body: NearbyStationsBody) {
        // Requests are cancelled when the ViewModel is cleared. Overlapping calls are not
        // cancelled, so each one posts when it finishes and the last to complete wins.
        viewModelScope.launch {
            // Fetch the nearby stations
            val result = departureMonitorRepository.getNearbyStationsModel(body).mapToState { it.stations }

            logger.d(tag, "Result received $result")

            localState.postValue(result)
        }
    }

}
