/*
 * Builds the place API client against the Google Maps host.
 */
package de.galsator.endiosone.oneWidgetPhotovoltaic.network.googleapi

import de.galsator.endiosone.foundation.components.NetworkComponent

/**
 * Retrofit resolves the relative endpoint path against this base, so the trailing slash matters.
 */
private const val BASE_URL = "https://maps.googleapis.com/"

fun createPlacesClient(): OneWidgetPhotovoltaicPlaceAPI {
    return NetworkComponent.ioService.customClient(
        BASE_URL,
        OneWidgetPhotovoltaicPlaceAPI::class.java
    )
}
