/*
 * Exposes the argument-free introToScan action as NavDirections, and the private constructor
 * leaves only the companion factory.
 */
package de.galsator.onewidgetpixolus.ui.fragment

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import de.galsator.onewidgetpixolus.R

class OneWidgetLorlebexIntroFragmentDirections private constructor() {
    companion object {
        fun introToScan(): NavDirections =
            ActionOnlyNavDirections(R.id.introToScan)

    }
}
