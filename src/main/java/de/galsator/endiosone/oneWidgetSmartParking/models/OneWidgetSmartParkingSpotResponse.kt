/*
 * Top level of the spot response, which leads through data and SmartParkingSpots to the spots.
 */
package de.galsator.endiosone.oneWidgetSmartParking.models

data class OneWidgetSmartParkingSpotResponse (
    val data: OneWidgetSmartParkingSpotData
)
