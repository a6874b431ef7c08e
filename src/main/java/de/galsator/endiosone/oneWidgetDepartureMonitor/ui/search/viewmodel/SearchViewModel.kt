/*
 * Loads stop suggestions for the search screen. Each request runs in viewModelScope. The
 * repository result is mapped to a state that holds its station list, then logged and posted to
 * the inherited localState that the fragment observes.
 */
package de.galsator.endiosone.oneWidgetDepartureMonitor.ui.search.viewmodel

import android.app.Application

import androidx.lifecycle.viewModelScope

import de.galsator.endiosone.foundation.logging.OneLogger
import de.galsator.endiosone.foundation.viewmodel.StatefulViewModel
import de.galsator.endiosone.foundation.viewmodel.mapToState
import de.galsator.endiosone.oneWidgetDepartureMonitor.domain.model.request.AutocompleteBody
import de.galsator.endiosone.oneWidgetDepartureMonitor.domain.model.response.StationModel
import de.galsator.endiosone.oneWidgetDepartureMonitor.domain.repository.DepartureMonitorRepository

import kotlinx.coroutines.launch

import org.koin.core.KoinComponent
import org.koin.core.inject

class SearchViewModel(application: Application) : StatefulViewModel<List<StationModel>>(application), KoinComponent {

    private val departureMonitorRepository: DepartureMonitorRepository by inject()
    private val logger: OneLogger by inject()

    private val tag = SearchViewModel::class.java.simpleName

    /**
     * Each call launches its own coroutine, and earlier ones are not cancelled, so results are
     * posted in the order they complete.
     */
    fun loadAutocompleteStations(body: AutocompleteBody) {
        viewModelScope.launch {
            val result = departureMonitorRepository.getAutocompleteStationsModel(body).mapToState { it.stations }
            logger.d(tag, "Result received $result")
            localState.postValue(result)
        }
    }

    /**
     * Gives a Success with an empty list rather than Empty; the fragment shows both as an empty
     * list.
     */
    fun clearStations() = localState.postValue(State.Success(emptyList()))
}
