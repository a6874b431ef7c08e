/*
 * Builds navigation actions from the product screen: each factory wraps one action id from the
 * navigation resources in an ActionOnlyNavDirections, with no arguments.
 */
package de.galsator.oneWidgetAnyline.ui.screens.selectproduct

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import de.galsator.oneWidgetAnyline.R

class SelectProductFragmentDirections private constructor() {
    companion object {
        fun selectProductToTutorial(): NavDirections = ActionOnlyNavDirections(R.id.selectProductToTutorial)
        fun selectProductToScanOptions(): NavDirections = ActionOnlyNavDirections(R.id.selectProductToScanOptions)
    }
}
