/*
 * Builds the navigation directions that leave the tutorial screen: an action to the meter number
 * step with no arguments, and an action to help that carries the widget id.
 */
package de.galsator.oneWidgetAnylineErp.ui.screens.tutorial

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import de.galsator.oneWidgetAnylineErp.R

class TutorialFragmentDirections private constructor() {
  private data class TutorialToHelp(
    public val widgetId: Long
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.tutorialToHelp

    public override fun getArguments(): Bundle {
      val result = Bundle()
      // The id is stored under the key widgetId, the name the destination reads it by.
      result.putLong("widgetId", this.widgetId)
      return result
    }
  }

  companion object {
    public fun tutorialToMeterNumber(): NavDirections =
        ActionOnlyNavDirections(R.id.tutorialToMeterNumber)

    public fun tutorialToHelp(widgetId: Long): NavDirections = TutorialToHelp(widgetId)
  }
}
