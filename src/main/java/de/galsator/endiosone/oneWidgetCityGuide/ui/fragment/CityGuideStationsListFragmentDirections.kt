/*
 * Builds the navigation action from the stations list to the map. It packs tourId, firstStationId
 * and isOverview into a Bundle for the stationsToMap action id. Only the factory is public; the
 * outer class cannot be instantiated.
 */
package de.galsator.endiosone.oneWidgetCityGuide.ui.fragment

import android.os.Bundle

import androidx.navigation.NavDirections

import de.galsator.endiosone.oneWidgetCityGuide.R

class CityGuideStationsListFragmentDirections private constructor() {
  /**
   * isOverview has no default, so every caller must pass it.
   */
  private data class StationsToMap(
    val tourId: Int = 0,
    val firstStationId: Int = 0,
    val isOverview: Boolean
  ) : NavDirections {
    override fun getActionId(): Int = R.id.stationsToMap

    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putInt("tourId", this.tourId)
      result.putInt("firstStationId", this.firstStationId)
      result.putBoolean("isOverview", this.isOverview)
      return result
    }
  }

  companion object {
    fun stationsToMap(
      tourId: Int = 0,
      firstStationId: Int = 0,
      isOverview: Boolean
    ): NavDirections = StationsToMap(tourId, firstStationId, isOverview)
  }
}
