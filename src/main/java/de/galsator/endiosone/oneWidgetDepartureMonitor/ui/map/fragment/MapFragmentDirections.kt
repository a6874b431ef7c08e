/*
 * Builds the navigation actions that leave the map screen, one to a station's details and one to a
 * near-me view. Callers use the companion factories, which return NavDirections backed by private
 * data classes. Each pairs a navigation action id with a Bundle of string arguments.
 */
package de.galsator.endiosone.oneWidgetDepartureMonitor.ui.map.fragment

import android.os.Bundle

import androidx.navigation.NavDirections

import de.galsator.endiosone.oneWidgetDepartureMonitor.R

/**
 * The constructor is private, so only the companion factories are used.
 */
class MapFragmentDirections private constructor() {

    /**
     * Because this is a data class, two directions with the same name and id compare equal.
     */
    private data class MapToStationDetails(val stationName: String, val stationId: String) : NavDirections {
        override fun getActionId(): Int
            = R.id.mapToStationDetails

        override fun getArguments(): Bundle
            = Bundle().apply {
                // These keys must match the argument names the destination reads.
                putString("stationName", stationName)
                putString("stationId", stationId)
            }
    }

    private data class MapToNearMe(val latitude: String, val longitude: String) : NavDirections {
        override fun getActionId(): Int = R.id.mapToNearMe

        override fun getArguments(): Bundle
            = Bundle().apply {
                // Coordinates are passed as strings, so callers must format them as text first.
                putString("latitude", latitude)
                putString("longitude", longitude)
            }
    }

    companion object {
        fun mapToStationDetails(stationName: String, stationId: String): NavDirections = MapToStationDetails(stationName, stationId)

        fun mapToNearMe(latitude: String, longitude: String): NavDirections =
            MapToNearMe(latitude, longitude)
    }

}
