/*
 * Defines the suspending contract for loading parking spots, with the list wrapped in a
 * DomainResult.
 */
package de.galsator.endiosone.oneWidgetParking.domain

import de.galsator.endiosone.foundation.network.result.DomainResult
import de.galsator.endiosone.oneWidgetParking.domain.model.response.ParkingSpot

interface ParkingRepository {
    suspend fun getParkingSpots(): DomainResult<List<ParkingSpot>>
}
