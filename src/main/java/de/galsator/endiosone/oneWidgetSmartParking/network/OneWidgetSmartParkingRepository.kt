/*
 * Defines the data-layer contract for parking data: one call fetches parking spots for a query,
 * the other fetches one device's occupancy, both returned as DomainResult rather than raw HTTP
 * responses.
 */
package de.galsator.endiosone.oneWidgetSmartParking.network

import de.galsator.endiosone.foundation.network.result.DomainResult
import de.galsator.endiosone.oneWidgetSmartParking.models.OneWidgetSmartParkingQueryBody
import de.galsator.endiosone.oneWidgetSmartParking.models.OneWidgetSmartParkingSigfoxResponse
import de.galsator.endiosone.oneWidgetSmartParking.models.OneWidgetSmartParkingSpotResponse

interface OneWidgetSmartParkingRepository {

    suspend fun getParkingSpots(body: OneWidgetSmartParkingQueryBody): DomainResult<OneWidgetSmartParkingSpotResponse>

    suspend fun getOccupancy(deviceId: String): DomainResult<OneWidgetSmartParkingSigfoxResponse>
}
