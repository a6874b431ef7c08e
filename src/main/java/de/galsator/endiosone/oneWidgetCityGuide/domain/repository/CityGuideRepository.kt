/*
 * Declares two suspend calls that both take a CityGuideBody. One returns all tours and the other
 * returns a single tour, each wrapped in a DomainResult.
 */
package de.galsator.endiosone.oneWidgetCityGuide.domain.repository

import de.galsator.endiosone.foundation.network.result.DomainResult
import de.galsator.endiosone.oneWidgetCityGuide.domain.model.CityGuideBody
import de.galsator.endiosone.oneWidgetCityGuide.domain.model.CityGuideResponseAllTours
import de.galsator.endiosone.oneWidgetCityGuide.domain.model.CityGuideResponseSingleTour

// Provides the city guide tours and abstracts their data source.
interface CityGuideRepository {
    suspend fun getTours(body: CityGuideBody): DomainResult<CityGuideResponseAllTours>
    suspend fun getTour(body: CityGuideBody): DomainResult<CityGuideResponseSingleTour>
}
