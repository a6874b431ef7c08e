/*
 * Builds the navigation action from the near-me screen to a station's details. The factory hides
 * the private action class and hands out only the NavDirections that navigate needs.
 */
package de.galsator.endiosone.oneWidgetDepartureMonitor.ui.nearme.fragment

import android.os.Bundle

import androidx.navigation.NavDirections

import de.galsator.endiosone.oneWidgetDepartureMonitor.R

/**
 * Not instantiable; directions are built only through the companion factory.
 */
class NearMeFragmentDirections private constructor() {

    private data class NearMeToStationDetails(val stationName: String, val stationId: String) : NavDirections {
        override fun getActionId(): Int = R.id.nearMeToStationDetails

        /**
         * Both values go into a new bundle, under stationName and stationId, each time the
         * arguments are asked for.
         */
        override fun getArguments(): Bundle = Bundle().apply {
            putString("stationName", stationName)
            putString("stationId", stationId)
        }
    }

    companion object {
        fun nearMeToStationDetails(stationName: String, stationId: String): NavDirections =
            NearMeToStationDetails(stationName, stationId)
    }
}
