/*
 * Gives the navigation action from the address map to product selection, without arguments.
 */
package de.galsator.oneWidgetAnylineErp.ui.screens.map

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import de.galsator.oneWidgetAnylineErp.R

class AddressSelectionMapFragmentDirections private constructor() {
  companion object {
    fun addressSelectionToSelectProduct(): NavDirections =
        ActionOnlyNavDirections(R.id.addressSelectionToSelectProduct)
  }
}
