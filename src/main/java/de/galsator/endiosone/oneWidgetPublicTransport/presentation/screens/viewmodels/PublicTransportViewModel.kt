/*
 * Holds the data behind a public transport widget screen for the widget identified by widgetId.
 * Each load method launches a coroutine in viewModelScope and awaits one repository call. It turns
 * the result into a PublicTransportState through mapToState, using a selector that picks the
 * wanted part of the response. It then posts that state to a private MutableLiveData, which
 * observers read through a matching read-only LiveData. Routes come from DirectionsRepository and
 * every other stream from PublicTransportRepository, while configValues is built from the widget's
 * stored tile data on first access.
 */
package de.galsator.endiosone.oneWidgetPublicTransport.presentation.screens.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import de.galsator.endiosone.foundation.logging.OneLogger
import de.galsator.endiosone.foundation.network.state.NetworkStateLiveData
import de.galsator.endiosone.foundation.storage.TileDataContainer
import de.galsator.endiosone.oneWidgetPublicTransport.data.network.models.requests.AutocompleteBody
import de.galsator.endiosone.oneWidgetPublicTransport.data.network.models.requests.ConnectionBody
import de.galsator.endiosone.oneWidgetPublicTransport.data.network.models.requests.DepartureMonitorBody
import de.galsator.endiosone.oneWidgetPublicTransport.data.network.models.requests.NearbystationsBody
import de.galsator.endiosone.oneWidgetPublicTransport.data.network.models.requests.SupportedPointTypesBody
import de.galsator.endiosone.oneWidgetPublicTransport.data.network.models.responses.ConnectionModel
import de.galsator.endiosone.oneWidgetPublicTransport.data.network.models.responses.DepartureModel
import de.galsator.endiosone.oneWidgetPublicTransport.data.network.models.responses.DirectionsRoute
import de.galsator.endiosone.oneWidgetPublicTransport.data.network.models.responses.StationItem
import de.galsator.endiosone.oneWidgetPublicTransport.data.network.models.responses.SupportedPointTypesResponse
import de.galsator.endiosone.oneWidgetPublicTransport.domain.models.DeeplinkPayload
import de.galsator.endiosone.oneWidgetPublicTransport.domain.repository.DirectionsRepository
import de.galsator.endiosone.oneWidgetPublicTransport.domain.repository.PublicTransportRepository
import de.galsator.endiosone.oneWidgetPublicTransport.presentation.utils.PublicTransportConfigValues
import kotlinx.coroutines.launch
import org.koin.core.KoinComponent
import org.koin.core.inject

class PublicTransportViewModel(val widgetId: Long, val deeplinkPayload: DeeplinkPayload?) :
    ViewModel(),
    KoinComponent {
    /**
     * Koin's inject is lazy, so the repository is resolved from the container the first time a
     * load method uses it, not when the ViewModel is created.
     */
    private val repository: PublicTransportRepository by inject()
    private val directionsRepository: DirectionsRepository by inject()
    private val tag = PublicTransportViewModel::class.java.simpleName
    private val logger: OneLogger by inject()

    /**
     * Only this class writes these MutableLiveData objects; the getters below return the same
     * instances typed as LiveData, so observers can read but not post.
     */
    private val nearbyStationsLocal = MutableLiveData<PublicTransportState<List<StationItem>>>()
    private val connectionsLocal = MutableLiveData<PublicTransportState<List<ConnectionModel>>>()
    val connectionsFailure = MutableLiveData<String>()
    private val departuresLocal = MutableLiveData<PublicTransportState<List<DepartureModel>>>()
    private val directionsLocal = MutableLiveData<PublicTransportState<List<DirectionsRoute>>>()
    private val supportedPointTypesLocal = MutableLiveData<PublicTransportState<SupportedPointTypesResponse>>()
    private val autocompleteStationsLocal = MutableLiveData<PublicTransportState<List<StationItem>>>()

    val nearbyStations: LiveData<PublicTransportState<List<StationItem>>> get() = nearbyStationsLocal
    val connections: LiveData<PublicTransportState<List<ConnectionModel>>> get() = connectionsLocal
    val departures: LiveData<PublicTransportState<List<DepartureModel>>> get() = departuresLocal
    val directions: LiveData<PublicTransportState<List<DirectionsRoute>>> get() = directionsLocal
    val supportedPointTypes: LiveData<PublicTransportState<SupportedPointTypesResponse>> get() = supportedPointTypesLocal
    val autocompleteStations: LiveData<PublicTransportState<List<StationItem>>> get() = autocompleteStationsLocal

    val networkStateLiveData: NetworkStateLiveData by inject()
    private val tileDataContainer: TileDataContainer by inject()
    /**
     * Resolved on first read. If no tile data is stored for widgetId, checkNotNull throws
     * IllegalStateException with the message below. Because lazy does not cache a failed
     * initializer, the lookup runs again on the next access.
     */
    val configValues: PublicTransportConfigValues by lazy {
        val tileData = tileDataContainer.findTileData(widgetId)
        checkNotNull(tileData) {
            "PublicTransportConfigValues was not saved, make sure you're using the right widgetId"
        }
        PublicTransportConfigValues(tileData)
    }

    fun loadNearbyStations(body: NearbystationsBody) {
        logger.d(tag, "loadNearbyStations")
        // Every call starts its own coroutine, so two overlapping loads of the same kind post in
        // completion order and the later one wins. All of them are cancelled when the ViewModel is
        // cleared.
        viewModelScope.launch {
            val result = repository.getNearbyStationsModel(body)
            // Only the stations list of the response is kept in the posted state.
            val state = result.mapToState { it.stations }
            // postValue hands the state to the main thread, so it works from whatever thread the
            // coroutine resumes on. If several posts arrive before that dispatch, observers see
            // only the last.
            nearbyStationsLocal.postValue(state)
        }
    }

    fun loadAutocompleteStations(body: AutocompleteBody) {
        viewModelScope.launch {
            val result = repository.getAutocompleteStationsModel(body)
            val state = result.mapToState { it.stations }
            autocompleteStationsLocal.postValue(state)
        }
    }

    fun loadDepartures(body: DepartureMonitorBody) {
        viewModelScope.launch {
            val result = repository.getDeparturesModel(body)
            val state = result.mapToState { it.departures }
            departuresLocal.postValue(state)
        }
    }

    fun loadConnections(body: ConnectionBody) {
        viewModelScope.launch {
            val result = repository.getConnectionsModel(body)
            val state = result.mapToState { it.connections }
            connectionsLocal.postValue(state)
        }
    }

    /**
     * The origin, destination and mode strings go to the directions repository unchanged, and only
     * the routes list is kept.
     */
    fun loadDirections(origin: String, destination: String, mode: String) {
        viewModelScope.launch {
            val result = directionsRepository.getDirections(origin, destination, mode)
            val state = result.mapToState { it.routes }
            directionsLocal.postValue(state)
        }
    }

    fun clearDirections() {
        // Unlike the loaders, this uses setValue, which takes effect at once but must be called on
        // the main thread. A loadDirections still in flight will post afterwards and replace this
        // null.
        directionsLocal.value = null
    }

    fun getSupportedPointTypes() {
        viewModelScope.launch {
            val result = repository.getSupportedPointTypes(SupportedPointTypesBody())
            // The identity selector keeps the whole SupportedPointTypesResponse rather than one
            // list from it.
            val state = result.mapToState { it }
            supportedPointTypesLocal.postValue(state)
        }
    }
}
