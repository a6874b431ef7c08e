/*
 * Wraps the meter selection screen's one navigation action, to the tutorial, as argument-free
 * NavDirections reachable only through the companion.
 */
package de.galsator.oneWidgetAnylineErp.ui.screens.selectmeter

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import de.galsator.oneWidgetAnylineErp.R

class SelectMeterFragmentDirections private constructor() {

    companion object {

        fun meterSelectionToTutorial(): NavDirections = ActionOnlyNavDirections(R.id.meterSelectionToTutorial)
    }
}
