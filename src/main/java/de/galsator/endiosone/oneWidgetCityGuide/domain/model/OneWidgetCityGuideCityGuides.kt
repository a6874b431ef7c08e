/*
 * Holds the tours listed under the CityGuides key, in a single select field.
 */
package de.galsator.endiosone.oneWidgetCityGuide.domain.model

data class OneWidgetCityGuideCityGuides(
        val select: List<CityGuideTour>
)
