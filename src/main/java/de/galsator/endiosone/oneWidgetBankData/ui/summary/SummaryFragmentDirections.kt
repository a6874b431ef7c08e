/*
 * Supplies argument-free navigation actions from the summary screen to the IBAN editor and the
 * help page, each wrapping only an action id.
 */
package de.galsator.endiosone.oneWidgetBankData.ui.summary

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import de.galsator.endiosone.oneWidgetBankData.R

class SummaryFragmentDirections private constructor() {
  companion object {
    fun actionSummaryToIban(): NavDirections = ActionOnlyNavDirections(R.id.action_summary_to_iban)

      fun actionSummaryToHelp(): NavDirections = ActionOnlyNavDirections(R.id.action_summary_to_help)
  }
}
