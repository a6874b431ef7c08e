/*
 * Lets screens set the action bar title without knowing the activity.
 */
package de.galsator.oneWidgetAnylineDigital.ui.screens.main

/**
 * Implemented by the activity, which shows the given title in its action bar.
 */
interface ToolbarTitleChangeListener {

    fun onToolbarTitleChanged(title: String)
}
