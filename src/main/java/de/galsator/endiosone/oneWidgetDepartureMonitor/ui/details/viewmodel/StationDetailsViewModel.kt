/*
 * Loads a station's departures and the details of single departures from
 * DepartureMonitorRepository in viewModelScope coroutines, and publishes them through two LiveData
 * streams. loadDepartures posts the departure list to the inherited localState, while getDetails
 * posts to departureDetailsLiveData together with the caller's position. mapToState turns each
 * repository result into a StatefulViewModel.State holding its departures list, and that state is
 * logged before it is posted.
 */
package de.galsator.endiosone.oneWidgetDepartureMonitor.ui.details.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import de.galsator.endiosone.foundation.logging.OneLogger
import de.galsator.endiosone.foundation.viewmodel.StatefulViewModel
import de.galsator.endiosone.foundation.viewmodel.mapToState
import de.galsator.endiosone.oneWidgetDepartureMonitor.domain.model.request.DepartureMonitorBody
import de.galsator.endiosone.oneWidgetDepartureMonitor.domain.model.request.DepartureMonitorDetailsBody
import de.galsator.endiosone.oneWidgetDepartureMonitor.domain.model.response.DepartureModel
import de.galsator.endiosone.oneWidgetDepartureMonitor.domain.model.response.DepartureMonitorDetailsResponse
import de.galsator.endiosone.oneWidgetDepartureMonitor.domain.model.response.DepartureMonitorResponse
import de.galsator.endiosone.oneWidgetDepartureMonitor.domain.repository.DepartureMonitorRepository
import kotlinx.coroutines.launch
import org.koin.core.KoinComponent

/**
 * [StatefulViewModel] Holding the [DepartureModel] Objects of one Station. Uses [DepartureMonitorRepository] and [OneLogger] from Koin.
 */
class StationDetailsViewModel(application: Application) : StatefulViewModel<List<DepartureModel>>(application), KoinComponent {
    private val tag: String = StationDetailsViewModel::class.java.simpleName
    /**
     * Both dependencies are resolved from Koin's root scope on first use, not at construction.
     */
    private val logger: OneLogger by lazy { this.getKoin().rootScope.get<OneLogger>() }
    private val departureMonitorRepository: DepartureMonitorRepository by lazy { this.getKoin().rootScope.get<DepartureMonitorRepository>() }

    private val departureDetailsLiveData = MutableLiveData<DepartureDetailsState>()

    /**
     * Returns the mutable instance itself, so callers can also set values on it.
     */
    fun getDepartureDetailsLiveData(): MutableLiveData<DepartureDetailsState> {
        return this.departureDetailsLiveData
    }

    fun loadDepartures(body: DepartureMonitorBody) {
        this.viewModelScope.launch {
            val result = this@StationDetailsViewModel.departureMonitorRepository.getDeparturesModel(body)
            val newState = result.mapToState { it: DepartureMonitorResponse -> it.departures }
            logger.d(tag, "Result received $newState")

            // postValue delivers the state on the main thread; if several posts happen before
            // delivery, observers see only the last one.
            this@StationDetailsViewModel.localState.postValue(newState)
        }
    }

    fun getDetails(id: String, position: Int) {
        val body = DepartureMonitorDetailsBody(departureMonitorDetailPostRequest = DepartureMonitorDetailsBody.DepartureMonitorDetailsPostRequest(id))
        this.viewModelScope.launch {
            val result = this@StationDetailsViewModel.departureMonitorRepository.getDeparturesDetailsModel(body)

            val newState = result.mapToState { it: DepartureMonitorDetailsResponse -> it.departures }
            logger.d(tag, "Result received $newState")

            // Keeping the position with the state lets the observer match the details to the row
            // that requested them, even when several requests run at once.
            this@StationDetailsViewModel.departureDetailsLiveData.postValue(DepartureDetailsState(position, newState))
        }
    }
}
