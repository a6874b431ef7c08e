/*
 * Builds the navigation actions that leave the welcome screen. Product selection carries no
 * arguments. Help puts the widget id into a Bundle under the key "widgetId", so the help
 * destination must read that exact key.
 */
package de.galsator.oneWidgetAnyline.ui.screens.welcome

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import de.galsator.oneWidgetAnyline.R

internal class WelcomeFragmentDirections private constructor() {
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
    fun welcomeToSelectProduct(): NavDirections =
        ActionOnlyNavDirections(R.id.welcomeToSelectProduct)

    fun welcomeToHelp(widgetId: Long): NavDirections = WelcomeToHelp(widgetId)
  }
}
