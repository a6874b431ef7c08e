/*
 * Exposes the repository call as a SuspendFunc, so it can be invoked as a plain suspending
 * function.
 */
package de.galsator.endiosone.oneWidgetParking.domain

import de.galsator.endiosone.foundation.network.result.DomainResult
import de.galsator.endiosone.foundation.viewholder.request.SuspendFunc
import de.galsator.endiosone.oneWidgetParking.domain.model.response.ParkingSpot
import org.koin.core.KoinComponent
import org.koin.core.inject

class ParkingRequest : SuspendFunc<List<ParkingSpot>>, KoinComponent {

    /**
     * Koin resolves this lazily on first access, so Koin must be started before invoke runs.
     */
    private val parkingRepository: ParkingRepository by inject()

    override suspend fun invoke(): DomainResult<List<ParkingSpot>> {
        return parkingRepository.getParkingSpots()
    }
}
