package de.galsator.endiosone.oneWidgetSmartParking.network

import de.galsator.endiosone.foundation.components.NetworkComponent

/**
 * Base URL for the occupancy client; Retrofit needs it to end with a slash so that relative paths
 * like sigfox/call.php resolve beneath it.
 */
private const val sigfoxUrl: String = "https://parking-service.example/"

/**
 * Builds the smart parking Retrofit clients through the shared NetworkComponent service: this one
 * uses the content hub's configured base URL, and the next one uses the fixed sigfoxUrl.
 */
fun createContenthubClient(): OneWidgetSmartParkingContenthubAPI {
    return NetworkComponent.ioService.contentHubClient(OneWidgetSmartParkingContenthubAPI::class.java)
}

fun createSigfoxClient(): OneWidgetSmartParkingSigfoxAPI {
    return NetworkComponent.ioService.customClient(sigfoxUrl, OneWidgetSmartParkingSigfoxAPI::class.java)
}
