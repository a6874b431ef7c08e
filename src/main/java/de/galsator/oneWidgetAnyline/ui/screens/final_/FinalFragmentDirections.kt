/*
 * Builds the navigation directions for leaving the final screen. The start and products actions
 * carry no arguments, while the help action packs the widget id into a Bundle under the key
 * "widgetId".
 */
package de.galsator.oneWidgetAnyline.ui.screens.final_

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import de.galsator.oneWidgetAnyline.R

class FinalFragmentDirections private constructor() {
  companion object {
    fun sendingToStart(): NavDirections = ActionOnlyNavDirections(R.id.sendingToStart)

    fun sendingToProducts(): NavDirections = ActionOnlyNavDirections(R.id.sendingToProducts)

    fun sendingToHelp(widgetId: Long): NavDirections = SendingToHelp(widgetId)
  }

  private data class SendingToHelp(
    public val widgetId: Long,
  ) : NavDirections {
    override fun getActionId(): Int = R.id.sendingToHelp

    override fun getArguments(): Bundle {
      val result = Bundle()
      // The key must match the argument name the help destination reads, or the id does not arrive
      // there.
      result.putLong("widgetId", this.widgetId)
      return result
    }
  }
}
