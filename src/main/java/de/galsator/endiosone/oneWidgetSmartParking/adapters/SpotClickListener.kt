package de.galsator.endiosone.oneWidgetSmartParking.adapters

import de.galsator.endiosone.oneWidgetSmartParking.models.OneWidgetSmartParkingSpot

/**
 * Interface for callback when a specific smart parking spot is clicked
 */
interface SpotClickListener {
    /**
     * Gets the item bound to the clicked row.
     */
    fun onSpotCLicked(spot: OneWidgetSmartParkingSpot)
}
