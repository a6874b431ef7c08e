package de.galsator.oneWidgetInstantLottery.ui.screens.prize

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import de.galsator.endiosone.oneWidgetInstantLottery.R

/**
 * Holds the navigation action from the prize overview to personal data. The private constructor
 * leaves only the companion factory usable.
 */
class PrizeOverviewFragmentDirections private constructor() {
  companion object {
    fun prizeOverviewToPersonalData(): NavDirections =
        ActionOnlyNavDirections(R.id.prizeOverviewToPersonalData)
  }
}
