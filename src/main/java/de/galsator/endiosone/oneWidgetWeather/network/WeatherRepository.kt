/*
 * Abstracts weather retrieval by coordinates and day count, returning the outcome wrapped in a
 * DomainResult.
 */
package de.galsator.endiosone.oneWidgetWeather.network

import de.galsator.endiosone.foundation.network.result.DomainResult
import de.galsator.endiosone.oneWidgetWeather.models.WeatherResponse

interface WeatherRepository {
    suspend fun getWeather(lat: Double, lon: Double, nrOfDays: Int): DomainResult<WeatherResponse>
}
