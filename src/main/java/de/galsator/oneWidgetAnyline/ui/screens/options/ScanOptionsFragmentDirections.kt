/*
 * Builds the argument-free navigation action that leads from scan options to the tutorial.
 */
package de.galsator.oneWidgetAnyline.ui.screens.options

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import de.galsator.oneWidgetAnyline.R

class ScanOptionsFragmentDirections private constructor() {
  companion object {
    fun scanOptionsToTutorial(): NavDirections =
        ActionOnlyNavDirections(R.id.scanOptionsToTutorial)
  }
}
