/*
 * Supplies the two navigation actions, with no arguments, from the start screen: one to login and
 * one straight to the terms screen.
 */
package de.galsator.onewidgetwlantrier.mvp.screens

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import de.galsator.onewidgetwlantrier.R

class OneWidgetWlanTrierStartFragmentDirections private constructor() {
    companion object {
        fun startToLogin(): NavDirections = ActionOnlyNavDirections(R.id.startToLogin)
        fun startToAgb(): NavDirections = ActionOnlyNavDirections(R.id.startToAgb)
    }
}
