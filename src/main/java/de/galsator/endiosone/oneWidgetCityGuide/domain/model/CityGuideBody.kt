/*
 * Holds a mutable query string, empty by default, for a request body.
 */
package de.galsator.endiosone.oneWidgetCityGuide.domain.model

data class CityGuideBody(
    var query: String = ""
)
