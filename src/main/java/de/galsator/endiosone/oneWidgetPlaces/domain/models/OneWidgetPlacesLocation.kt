/*
 * Holds the latitude and longitude of a place as returned in its geometry.
 */
package de.galsator.endiosone.oneWidgetPlaces.domain.models

data class OneWidgetPlacesLocation(
    val lat: Double,
    val lng: Double,
)
