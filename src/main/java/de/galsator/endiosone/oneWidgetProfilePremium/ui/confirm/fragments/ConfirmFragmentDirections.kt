/*
 * Supplies the navigation action from the confirm screen to the send screen as argument-free
 * NavDirections, used by the confirm button.
 */
package de.galsator.endiosone.oneWidgetProfilePremium.ui.confirm.fragments

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import de.galsator.endiosone.oneWidgetProfilePremium.R

class ConfirmFragmentDirections private constructor() {
  companion object {
    fun actionConfirmFragmentToSendFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_confirmFragment_to_sendFragment)
  }
}
