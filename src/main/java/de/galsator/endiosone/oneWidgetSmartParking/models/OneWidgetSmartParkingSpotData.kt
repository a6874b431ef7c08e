/*
 * Wraps the SmartParkingSpots element; the capitalized property name matches that JSON key.
 */
package de.galsator.endiosone.oneWidgetSmartParking.models

data class OneWidgetSmartParkingSpotData (
    val SmartParkingSpots: OneWidgetSmartParkingSpotSmartParkingSpots
)
