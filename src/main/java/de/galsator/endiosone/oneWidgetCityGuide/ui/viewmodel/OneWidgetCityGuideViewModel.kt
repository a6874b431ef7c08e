/*
 * Fetches city guide tours, a single tour and route directions for one widget, each in a coroutine
 * launched in viewModelScope and passed to one of two web repositories. Each response goes through
 * mapToState with a selector for the wanted part. A Success posts its entity to the matching
 * LiveData (tours, selected_tour or directions), and every other state goes to the shared
 * errorLiveData. Settings are read lazily from the tile data registered for widgetId.
 */
package de.galsator.endiosone.oneWidgetCityGuide.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import de.galsator.endiosone.foundation.core.livedata.SingleLiveEvent
import de.galsator.endiosone.foundation.logging.OneLogger
import de.galsator.endiosone.foundation.network.state.NetworkStateLiveData
import de.galsator.endiosone.foundation.storage.TileDataContainer
import de.galsator.endiosone.oneWidgetCityGuide.config.CityGuideConfigValues
import de.galsator.endiosone.oneWidgetCityGuide.data.repository.CityGuideWebRepository
import de.galsator.endiosone.oneWidgetCityGuide.data.repository.DirectionWebRepository
import de.galsator.endiosone.oneWidgetCityGuide.domain.model.CityGuideBody
import de.galsator.endiosone.oneWidgetCityGuide.domain.model.CityGuideTour
import de.galsator.endiosone.oneWidgetCityGuide.domain.model.directions.DirectionModel
import de.galsator.endiosone.oneWidgetCityGuide.domain.repository.CityGuideDirectionsRepository

import kotlinx.coroutines.launch

import org.koin.core.KoinComponent
import org.koin.core.inject

class OneWidgetCityGuideViewModel(val widgetId: Long) : ViewModel(), KoinComponent {

    private val tag = OneWidgetCityGuideViewModel::class.java.simpleName

    private val logger: OneLogger by inject()

    /**
     * Shared by all three fetches and typed with a wildcard, so observers can tell failures apart
     * only by the content of the posted state.
     */
    val errorLiveData = SingleLiveEvent<CityGuideState<*>>()
    private val contentHubRepository: CityGuideWebRepository = CityGuideWebRepository()
    private val directionsRepository: CityGuideDirectionsRepository =
        DirectionWebRepository()

    val tours: MutableLiveData<List<CityGuideTour>> = MutableLiveData()
    val loadingListLiveData = SingleLiveEvent<Boolean>()
    val directions = SingleLiveEvent<DirectionModel>()
    val networkStateLiveData: NetworkStateLiveData by inject()

    private val tileDataContainer: TileDataContainer by inject()

    /**
     * Built once, on first access, from the tile data stored under widgetId; if findTileData
     * returns null, checkNotNull throws IllegalStateException with the message below.
     */
    val configValues: CityGuideConfigValues by lazy {
        val data = checkNotNull(tileDataContainer.findTileData(widgetId)) {
            "CityGuideConfigValues are not registered for unknown reason."
        }
        CityGuideConfigValues(data)
    }

    val selected_tour = MutableLiveData<CityGuideTour>()

    fun getTours(body: CityGuideBody) {
        viewModelScope.launch {
            val result = contentHubRepository.getTours(body = body)
            val state =
                result.mapToState { it.data.cityGuides.select }
            logger.d(tag, "Result received $state")
            when (state) {
                is CityGuideState.Success -> tours.postValue(state.entity)
                else -> {
                    errorLiveData.postValue(state)
                }
            }
        }
    }

    fun getTour(body: CityGuideBody) {
        viewModelScope.launch {
            val result = contentHubRepository.getTour(body = body)
            // Only the single cityGuide object is kept from the response.
            val state = result.mapToState { it.data.cityGuide }
            logger.d(tag, "Result received $state")
            when (state) {
                is CityGuideState.Success -> selected_tour.postValue(state.entity)
                else -> {
                    errorLiveData.postValue(state)
                }
            }
        }
    }

    /**
     * All four arguments go to the repository unchanged; only origin and destination are logged.
     */
    fun loadDirections(
        origin: String,
        destination: String,
        waypoints: String,
        mode: String
    ) {
        logger.d(tag, "loadDirections origin: $origin, destination: $destination")

        viewModelScope.launch {
            val result = directionsRepository.getDirections(
                origin = origin,
                destination = destination,
                waypoints = waypoints,
                mode = mode
            )

            // The identity selector makes the whole DirectionModel response the entity.
            val requestState = result.mapToState { it }
            logger.d(tag, "Result received $requestState")
            when (requestState) {
                is CityGuideState.Success -> directions.postValue(requestState.entity)
                else -> {
                    // Directions is the only fetch that also logs its failures at error level
                    // before posting them.
                    logger.e(tag, "Failed to fetch directions $requestState")
                    errorLiveData.postValue(requestState)
                }
            }
        }

    }
}
