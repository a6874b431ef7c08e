/*
 * Provides the navigation action from this screen to the summary; the class can't be instantiated,
 * only its companion factory is used.
 */
package de.galsator.oneWidgetAnylineDigital.ui.screens.info

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import de.galsator.oneWidgetAnylineDigital.R

class AdditionalInfoFragmentDirections private constructor() {
    companion object {
        fun additionalInfoToSummary(): NavDirections =
            ActionOnlyNavDirections(R.id.additionalInfoToSummary)
    }
}
