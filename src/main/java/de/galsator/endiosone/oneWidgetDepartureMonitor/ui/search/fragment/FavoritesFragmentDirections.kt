/*
 * Builds the navigation directions for the favoritesToStationDetails action. They carry the
 * station name and id in a Bundle under the keys "stationName" and "stationId". The class cannot
 * be instantiated; callers use the companion factory.
 */
package de.galsator.endiosone.oneWidgetDepartureMonitor.ui.search.fragment

import android.os.Bundle

import androidx.navigation.NavDirections

import de.galsator.endiosone.oneWidgetDepartureMonitor.R

class FavoritesFragmentDirections private constructor() {
  private data class FavoritesToStationDetails(
    val stationName: String,
    val stationId: String
  ) : NavDirections {
    override fun getActionId(): Int = R.id.favoritesToStationDetails

    override fun getArguments(): Bundle
      {
        val result = Bundle()
        // These string keys are the names the destination must use to read the values back from
        // the arguments.
        result.putString("stationName", this.stationName)
        result.putString("stationId", this.stationId)
        return result
      }
  }

  companion object {
    fun favoritesToStationDetails(stationName: String, stationId: String): NavDirections =
        FavoritesToStationDetails(stationName, stationId)
  }
}
