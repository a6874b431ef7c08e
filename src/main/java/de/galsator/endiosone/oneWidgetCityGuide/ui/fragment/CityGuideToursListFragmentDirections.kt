/*
 * Builds navigation directions for the tours-to-stations action and puts the chosen tour id into
 * the argument bundle that the destination receives.
 */
package de.galsator.endiosone.oneWidgetCityGuide.ui.fragment

import android.os.Bundle

import androidx.navigation.NavDirections

import de.galsator.endiosone.oneWidgetCityGuide.R

class CityGuideToursListFragmentDirections private constructor() {
  private data class ToursToStations(
    public val tourId: Int = 0,
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.toursToStations

    public override fun getArguments(): Bundle {
        val result = Bundle()
        // The key "tourId" must match the argument name that the receiving destination reads.
        result.putInt("tourId", this.tourId)
        return result
      }
  }

  public companion object {
    public fun toursToStations(tourId: Int = 0): NavDirections = ToursToStations(tourId)
  }
}
