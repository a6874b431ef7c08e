/*
 * Builds the navigation action from search to station details. The companion factory wraps a
 * stop's name and id in a private NavDirections, whose argument bundle carries them under the keys
 * stationName and stationId.
 */
package de.galsator.endiosone.oneWidgetDepartureMonitor.ui.search.fragment

import android.os.Bundle

import androidx.navigation.NavDirections

import de.galsator.endiosone.oneWidgetDepartureMonitor.R

class SearchFragmentDirections private constructor() {
    private data class SearchToStationDetails(
        public val stationName: String,
        public val stationId: String,
    ) : NavDirections {
        public override fun getActionId(): Int = R.id.searchToStationDetails

        override fun getArguments(): Bundle = Bundle().apply {
            putString("stationName", stationName)
            putString("stationId", stationId)
        }
    }

    companion object {
        public fun searchToStationDetails(stationName: String, stationId: String): NavDirections =
            SearchToStationDetails(stationName, stationId)
    }
}
