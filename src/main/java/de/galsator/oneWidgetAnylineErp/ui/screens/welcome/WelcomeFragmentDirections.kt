/*
 * Builds the navigation actions that leave the welcome screen: one without arguments to address
 * selection, and one to help that carries the widget id.
 */
package de.galsator.oneWidgetAnylineErp.ui.screens.welcome

import android.os.Bundle

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import de.galsator.oneWidgetAnylineErp.R

/**
 * Only the companion factories create directions; the class itself is never instantiated.
 */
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
    fun welcomeToSelectAddress(): NavDirections =
        ActionOnlyNavDirections(R.id.welcomeToSelectAddress)

    fun welcomeToHelp(widgetId: Long): NavDirections = WelcomeToHelp(widgetId)
  }
}
