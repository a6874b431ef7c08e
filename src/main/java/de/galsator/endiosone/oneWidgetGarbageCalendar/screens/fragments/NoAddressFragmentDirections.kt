/*
 * Holds the one navigation action from the no-address screen to address change, which carries only
 * its action id.
 */
package de.galsator.endiosone.oneWidgetGarbageCalendar.screens.fragments

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import de.galsator.endiosone.oneWidgetGarbageCalendar.R

class NoAddressFragmentDirections private constructor() {
  companion object {
    fun noAddressToChangeAddress(): NavDirections = ActionOnlyNavDirections(R.id.noAddressToChangeAddress)
  }
}
