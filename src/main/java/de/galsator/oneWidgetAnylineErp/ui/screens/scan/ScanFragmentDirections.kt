/*
 * Exposes the scan screen's two outgoing navigation actions as argument-free NavDirections; the
 * private constructor leaves the companion functions as the only entry point.
 */
package de.galsator.oneWidgetAnylineErp.ui.screens.scan

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import de.galsator.oneWidgetAnylineErp.R

class ScanFragmentDirections private constructor() {
    companion object {
        fun scanToResults(): NavDirections = ActionOnlyNavDirections(R.id.scanToResults)
        fun scanToWelcomeScreen(): NavDirections = ActionOnlyNavDirections(R.id.scanToWelcomeScreen)
    }
}
