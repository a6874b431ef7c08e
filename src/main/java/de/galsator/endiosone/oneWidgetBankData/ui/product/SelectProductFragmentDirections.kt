/*
 * Builds the navigation actions that leave product selection, one to IBAN entry and one to the
 * summary, each without arguments.
 */
package de.galsator.endiosone.oneWidgetBankData.ui.product

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import de.galsator.endiosone.oneWidgetBankData.R

class SelectProductFragmentDirections private constructor() {
  companion object {
    fun actionSelectProductToIban(): NavDirections =
        ActionOnlyNavDirections(R.id.action_select_product_to_iban)

    fun actionSelectProductToSummary(): NavDirections =
        ActionOnlyNavDirections(R.id.action_select_product_to_summary)
  }
}
