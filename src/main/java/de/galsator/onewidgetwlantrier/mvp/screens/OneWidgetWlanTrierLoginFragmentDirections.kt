/*
 * Supplies the navigation action, with no arguments, from the login screen to the terms screen.
 */
package de.galsator.onewidgetwlantrier.mvp.screens

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import de.galsator.onewidgetwlantrier.R

class OneWidgetWlanTrierLoginFragmentDirections private constructor() {
    companion object {
        fun loginToAgb(): NavDirections = ActionOnlyNavDirections(R.id.loginToAgb)
    }
}
