/*
 * Gets an implementation of the Places API bound to the Google Maps host from the shared network
 * component.
 */
package de.galsator.endiosone.oneWidgetPlaces.data.network

import de.galsator.endiosone.foundation.components.NetworkComponent

private const val BASE_URL = "https://maps.googleapis.com/"

fun createPlacesClient(): OneWidgetPlacesAPI {
    return NetworkComponent.ioService.customClient(BASE_URL, OneWidgetPlacesAPI::class.java)
}
