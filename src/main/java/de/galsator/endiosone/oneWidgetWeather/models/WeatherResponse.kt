/*
 * Pairs a forecast list with its station; it counts as empty whenever the forecast has no entries,
 * whatever the station holds.
 */
package de.galsator.endiosone.oneWidgetWeather.models

import de.galsator.endiosone.foundation.network.result.Emptyable

data class WeatherResponse(
    val forecast: List<OneWidgetWeatherContentModel> = emptyList(),
    val station: WeatherStation
) : Emptyable {
    override fun isEmpty(): Boolean = forecast.isEmpty()
}
