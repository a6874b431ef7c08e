/*
 * Creates the photovoltaic API client from the shared network service, bound to a fixed base URL.
 */
package de.galsator.endiosone.oneWidgetPhotovoltaic.network

import de.galsator.endiosone.foundation.components.NetworkComponent

fun createPhotovoltaicClient(): OneWidgetPhotovoltaicAPI {
    return NetworkComponent.ioService.customClient(
        BASE_URL,
        OneWidgetPhotovoltaicAPI::class.java
    )
}

/**
 * Keep the trailing slash, because relative endpoint paths are appended after api/.
 */
private const val BASE_URL = "https://photovoltaic-api.example/api/"
