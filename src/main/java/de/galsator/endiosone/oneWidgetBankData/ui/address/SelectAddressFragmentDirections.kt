/*
 * Provides the navigation action that leads from address selection to product selection, as an
 * action with no arguments.
 */
package de.galsator.endiosone.oneWidgetBankData.ui.address

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import de.galsator.endiosone.oneWidgetBankData.R

class SelectAddressFragmentDirections private constructor() {
  companion object {
    fun actionSelectAddressToSelectProduct(): NavDirections =
        ActionOnlyNavDirections(R.id.action_select_address_to_select_product)
  }
}
