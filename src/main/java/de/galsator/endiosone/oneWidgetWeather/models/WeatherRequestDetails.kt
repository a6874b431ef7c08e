package de.galsator.endiosone.oneWidgetWeather.models

import de.galsator.endiosone.foundation.components.LocationComponent

/**
 * Also used when the configured value is zero, e.g. a latitude of 0.0.
 */
private const val DEFAULT_LAT = 52.6794484

private const val DEFAULT_LON = 9.1629619

// Falls back to the default coordinates unless the configured location is non-zero
data class WeatherRequestDetails(
    val latitude: Double = LocationComponent.configLocation.latitude.takeIf { it != 0.0 }
        ?: DEFAULT_LAT,

    val longitude: Double = LocationComponent.configLocation.longitude.takeIf { it != 0.0 }
        ?: DEFAULT_LON,

    val days: Int = 7
)
