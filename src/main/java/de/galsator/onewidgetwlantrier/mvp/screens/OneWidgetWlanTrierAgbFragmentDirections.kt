/*
 * Supplies the navigation action, with no arguments, that leads from the terms screen to
 * activation. Its id must name an action in the nav graph.
 */
package de.galsator.onewidgetwlantrier.mvp.screens

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import de.galsator.onewidgetwlantrier.R

class OneWidgetWlanTrierAgbFragmentDirections private constructor() {
    companion object {
        fun agbToActivate(): NavDirections = ActionOnlyNavDirections(R.id.agbToActivate)
    }
}
