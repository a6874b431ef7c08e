/*
 * Implements the repository by forwarding each call to a Retrofit client on the injected IO
 * context and turning the HTTP response into a DomainResult through executeSafe. The clients are
 * built lazily, so creating the repository sets up no network client, while the logger and context
 * provider come from Koin and must be registered before the first call.
 */
package de.galsator.endiosone.oneWidgetSmartParking.network

import de.galsator.endiosone.foundation.common.coroutines.CoroutineContextProvider
import de.galsator.endiosone.foundation.logging.OneLogger
import de.galsator.endiosone.foundation.network.result.DomainResult
import de.galsator.endiosone.foundation.utils.executeSafe
import de.galsator.endiosone.oneWidgetSmartParking.models.OneWidgetSmartParkingQueryBody
import de.galsator.endiosone.oneWidgetSmartParking.models.OneWidgetSmartParkingSigfoxResponse
import de.galsator.endiosone.oneWidgetSmartParking.models.OneWidgetSmartParkingSpotResponse
import kotlinx.coroutines.withContext
import org.koin.core.KoinComponent
import org.koin.core.inject

class OneWidgetSmartParkingWebRepository: OneWidgetSmartParkingRepository, KoinComponent {

    /**
     * Built on first access, then reused for every later call on this instance.
     */
    private val contenthubAPI: OneWidgetSmartParkingContenthubAPI by lazy { createContenthubClient() }
    private val sigfoxAPI: OneWidgetSmartParkingSigfoxAPI by lazy { createSigfoxClient() }

    private val coroutineContextProvider: CoroutineContextProvider by inject()
    private val logger: OneLogger by inject()
    /**
     * Simple class name, shared as the log tag by both methods.
     */
    private val tag = OneWidgetSmartParkingWebRepository::class.java.simpleName

    override suspend fun getParkingSpots(body: OneWidgetSmartParkingQueryBody): DomainResult<OneWidgetSmartParkingSpotResponse> {
        logger.d(tag, "getParkingSpots body: $body")

        // Runs the request on the IO context and suspends the caller until the DomainResult is
        // ready.
        return withContext(coroutineContextProvider.io()) {
            executeSafe {
                contenthubAPI.getParkingSpots(body)
            }
        }
    }

    override suspend fun getOccupancy(deviceId: String): DomainResult<OneWidgetSmartParkingSigfoxResponse> {
        logger.d(tag, "getOccupancy deviceId: $deviceId")

        return withContext(coroutineContextProvider.io()) {
            // The named argument maps straight to the id query parameter of the occupancy
            // endpoint.
            executeSafe {
                sigfoxAPI.getOccupancy(deviceId = deviceId)
            }
        }
    }

}
