/*
 * Wraps one forecast fetch as a suspendable call. Invoking it passes the stored details' latitude,
 * longitude and day count to the repository and returns its DomainResult unchanged.
 */
package de.galsator.endiosone.oneWidgetWeather.models

import de.galsator.endiosone.foundation.network.result.DomainResult
import de.galsator.endiosone.foundation.viewholder.request.SuspendFunc
import de.galsator.endiosone.oneWidgetWeather.network.WeatherRepository
import org.koin.core.KoinComponent
import org.koin.core.inject

class WeatherRequest(
    private val weatherRequestDetails: WeatherRequestDetails = WeatherRequestDetails()
) : SuspendFunc<WeatherResponse>, KoinComponent {

    /**
     * Koin resolves this lazily on first access, so a WeatherRepository binding must exist before
     * the first invoke.
     */
    private val repository by inject<WeatherRepository>()

    override suspend operator fun invoke(): DomainResult<WeatherResponse> {
        return repository.getWeather(
            weatherRequestDetails.latitude,
            weatherRequestDetails.longitude,
            weatherRequestDetails.days
        )
    }
}
