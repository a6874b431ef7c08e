/*
 * Provides the settings screen's two navigation actions, each only an action id with no arguments,
 * reachable only through the companion because the constructor is private.
 */
package de.galsator.endiosone.oneWidgetGarbageCalendar.screens.fragments

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import de.galsator.endiosone.oneWidgetGarbageCalendar.R

class GarbageSettingsFragmentDirections private constructor() {
  companion object {
    fun settingsToChangeAddress(): NavDirections = ActionOnlyNavDirections(R.id.settingsToChangeAddress)

    fun settingsToNotification(): NavDirections = ActionOnlyNavDirections(R.id.settingsToNotification)
  }
}
