/*
 * Holds a place's geometry as deserialized, which wraps only its location.
 */
package de.galsator.endiosone.oneWidgetPlaces.domain.models

data class OneWidgetPlacesGeometry(
    val location: OneWidgetPlacesLocation
)
