/*
 * Exposes one navigation action, from the change-address screen to the detail screen, as
 * argument-free NavDirections.
 */
package de.galsator.endiosone.oneWidgetGarbageCalendar.screens.fragments

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import de.galsator.endiosone.oneWidgetGarbageCalendar.R

class ChangeAddressFragmentDirections private constructor() {
    companion object {
        fun changeAddressToDetail(): NavDirections = ActionOnlyNavDirections(R.id.changeAddressToDetail)
    }
}
