/*
 * Innermost level of the response: the list of spots under the select key.
 */
package de.galsator.endiosone.oneWidgetSmartParking.models

data class OneWidgetSmartParkingSpotSmartParkingSpots(
    val select: List<OneWidgetSmartParkingSpot>
)
