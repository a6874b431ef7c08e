/*
 * Builds the navigation actions leaving the final screen, as plain action ids or, for help, an id
 * plus a bundled widget id.
 */
package de.galsator.oneWidgetAnylineDigital.ui.screens.final_

import android.os.Bundle

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import de.galsator.oneWidgetAnylineDigital.R

/**
 * The private constructor leaves the companion factories as the only entry points.
 */
class FinalFragmentDirections private constructor() {
  /**
   * Carries the widget id for the help action and writes it into the argument bundle under the
   * "widgetId" key.
   */
  private data class SendingToHelp(
    val widgetId: Long
  ) : NavDirections {
    override fun getActionId(): Int =
      R.id.sendingToHelp

    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putLong("widgetId", this.widgetId)
      return result
    }
  }

  companion object {
    /**
     * None of the shown fragment code uses this action.
     */
    fun sendingToStart(): NavDirections = ActionOnlyNavDirections(R.id.sendingToStart)

    fun selectProductFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.selectProductFragment)

    fun sendingToHelp(widgetId: Long): NavDirections = SendingToHelp(widgetId)
  }
}
