package de.galsator.endiosone.oneWidgetCityGuide.domain.repository

import de.galsator.endiosone.foundation.network.result.DomainResult
import de.galsator.endiosone.oneWidgetCityGuide.domain.model.directions.DirectionModel

// Repository for City Guide Directions.
// This interface defines the contract for fetching directions.
interface CityGuideDirectionsRepository {
    /**
     * All four inputs are plain strings, and the outcome comes back wrapped in a DomainResult.
     */
    suspend fun getDirections(
        origin: String,
        destination: String,
        waypoints: String,
        mode: String
    ): DomainResult<DirectionModel>
}
