/*
 * Holds the navigation action from the contact data screen to the summary.
 */
package de.galsator.oneWidgetAnyline.ui.screens.info

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import de.galsator.oneWidgetAnyline.R

class AdditionalInfoFragmentDirections private constructor() {
    companion object {
        /**
         * Carries no arguments, only the action id.
         */
        fun additionalInfoToSummary(): NavDirections = ActionOnlyNavDirections(R.id.additionalInfoToSummary)
    }
}
