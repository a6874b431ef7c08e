/*
 * Provides the navigation directions out of the intro screen, each wrapping a nav-graph action id
 * with no arguments, built only through the companion factories.
 */
package de.galsator.endiosone.oneWidgetBankData.ui.intro

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import de.galsator.endiosone.oneWidgetBankData.R

class IntroFragmentDirections private constructor() {
  companion object {
    fun actionIntroToEditIban(): NavDirections =
        ActionOnlyNavDirections(R.id.action_intro_to_edit_iban)

    fun actionIntroToHelp(): NavDirections = ActionOnlyNavDirections(R.id.action_intro_to_help)
  }
}
