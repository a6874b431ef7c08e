/*
 * Wraps one tour's data, which counts as empty when that tour's pointsOfInterests is null or has
 * no items.
 */
package de.galsator.endiosone.oneWidgetCityGuide.domain.model

import de.galsator.endiosone.foundation.network.result.Emptyable

data class CityGuideResponseSingleTour(
    val data: OneWidgetCityGuideDataSingle
): Emptyable {
    override fun isEmpty(): Boolean = data.cityGuide.pointsOfInterests.isNullOrEmpty()
}
