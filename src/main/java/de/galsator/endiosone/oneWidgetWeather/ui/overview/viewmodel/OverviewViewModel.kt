/*
 * Holds the forecast state for one widget, reading that widget's stored tile configuration lazily
 * and loading forecasts from the repository in a coroutine. fetchForecast posts a progress-on
 * event, awaits getWeather, turns the result into a state with mapToState, then posts that state
 * before a progress-off event, so observers see progress end only after the new state arrives.
 */
package de.galsator.endiosone.oneWidgetWeather.ui.overview.viewmodel

import android.app.Application

import androidx.lifecycle.viewModelScope

import de.galsator.endiosone.foundation.network.state.NetworkStateLiveData
import de.galsator.endiosone.foundation.storage.TileDataContainer
import de.galsator.endiosone.foundation.viewmodel.StatefulViewModel
import de.galsator.endiosone.foundation.viewmodel.mapToState
import de.galsator.endiosone.oneWidgetWeather.common.WeatherConfigValues
import de.galsator.endiosone.oneWidgetWeather.models.WeatherRequestDetails
import de.galsator.endiosone.oneWidgetWeather.models.WeatherResponse
import de.galsator.endiosone.oneWidgetWeather.network.WeatherRepository

import kotlinx.coroutines.launch

import org.koin.core.KoinComponent
import org.koin.core.inject

class OverviewViewModel(application: Application, val widgetId: Long) :
        StatefulViewModel<WeatherResponse>(application), KoinComponent {

    private val repository by inject<WeatherRepository>()
    val networkState by inject<NetworkStateLiveData>()
    private val tileDataContainer by inject<TileDataContainer>()

    /**
     * Built on first access; if no tile data exists for widgetId, that access throws
     * IllegalStateException, and because lazy does not cache a thrown exception, the next access
     * runs the lookup again.
     */
    val configValues: WeatherConfigValues by lazy {
        val tileData = tileDataContainer.findTileData(widgetId)
        tileData ?: throw IllegalStateException("WeatherConfigValues are found, widgetId: $widgetId unknown")
        WeatherConfigValues(tileData)
    }

    fun fetchForecast(
            weatherRequestDetails: WeatherRequestDetails = WeatherRequestDetails()
    ) {
        localViewEvents.postValue(ViewEvent.Progress(true))
        viewModelScope.launch {
            repository.getWeather(
                    weatherRequestDetails.latitude,
                    weatherRequestDetails.longitude,
                    weatherRequestDetails.days
            ).mapToState { weatherResponse ->
                weatherResponse
            }.also {
                localState.postValue(it)
                localViewEvents.postValue(ViewEvent.Progress(false))
            }
        }
    }
}
