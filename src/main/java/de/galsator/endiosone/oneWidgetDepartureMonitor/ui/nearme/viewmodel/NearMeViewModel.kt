/*
 * Loads the stations near a position into the view model's state. The screen calls
 * loadNearbyStations with a request body, the injected repository fetches the reply, and the
 * reply's station list becomes the posted state.
 */
package de.galsator.endiosone.oneWidgetDepartureMonitor.ui.nearme.viewmodel

import android.app.Application

import androidx.lifecycle.viewModelScope

import de.galsator.endiosone.foundation.viewmodel.StatefulViewModel
import de.galsator.endiosone.foundation.viewmodel.mapToState
import de.galsator.endiosone.oneWidgetDepartureMonitor.domain.model.request.NearbyStationsBody
import de.galsator.endiosone.oneWidgetDepartureMonitor.domain.model.response.StationModel
import de.galsator.endiosone.oneWidgetDepartureMonitor.domain.repository.DepartureMonitorRepository

import kotlinx.coroutines.launch

import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * The stations around the position handed to the near-me screen.
 */
class NearMeViewModel(application: Application) : StatefulViewModel<List<StationModel>>(application), KoinComponent {

    private val departureMonitorRepository: DepartureMonitorRepository by inject()

    fun loadNearbyStations(body: NearbyStationsBody) {
        // Each call starts its own load in viewModelScope, which cancels loads still running when
        // the view model is cleared. If two loads overlap, the one that finishes last sets the
        // state.
        viewModelScope.launch {
            localState.postValue(departureMonitorRepository.getNearbyStationsModel(body).mapToState { it.stations })
        }
    }
}
