/*
 * Supplies the one navigation action from the map fragment; the private constructor leaves
 * mapToStations as the only entry point.
 */
package de.galsator.endiosone.oneWidgetCityGuide.ui.fragment

import android.os.Bundle
import androidx.navigation.NavDirections
import de.galsator.endiosone.oneWidgetCityGuide.R

class CityGuideMapFragmentDirections private constructor() {
    private data class MapToStations(
        val tourId: Int = 0
    ) : NavDirections {
        override fun getActionId(): Int = R.id.mapToStations

        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putInt("tourId", this.tourId)
            return result
        }
    }

    companion object {
        /**
         * For example, mapToStations(5) navigates through R.id.mapToStations with a bundle holding
         * tourId = 5.
         */
        fun mapToStations(tourId: Int = 0): NavDirections = MapToStations(tourId)
    }
}
