/*
 * Creates navigation directions for leaving the welcome screen. Product selection carries no
 * arguments, while help puts the widget id in a Bundle under the same "widgetId" key used by the
 * tutorial screen's help action.
 */
package de.galsator.oneWidgetAnylineDigital.ui.screens.welcome

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import de.galsator.oneWidgetAnylineDigital.R

class WelcomeFragmentDirections private constructor() {
  private data class WelcomeToHelp(
    val widgetId: Long
  ) : NavDirections {
    override fun getActionId(): Int = R.id.welcomeToHelp

    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putLong("widgetId", this.widgetId)
      return result
    }
  }

  companion object {
    fun welcomeToSelectProduct(): NavDirections = ActionOnlyNavDirections(R.id.welcomeToSelectProduct)

    fun welcomeToHelp(widgetId: Long): NavDirections = WelcomeToHelp(widgetId)
  }
}
