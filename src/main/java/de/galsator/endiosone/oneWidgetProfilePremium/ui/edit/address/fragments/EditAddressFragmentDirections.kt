/*
 * Gives the single navigation action from this screen to the send screen, with no arguments; the
 * private constructor leaves only the companion to use.
 */
package de.galsator.endiosone.oneWidgetProfilePremium.ui.edit.address.fragments

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import de.galsator.endiosone.oneWidgetProfilePremium.R

class EditAddressFragmentDirections private constructor() {
    companion object {
        fun actionEditAddressFragmentToSendFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_editAddressFragment_to_sendFragment)
    }
}
