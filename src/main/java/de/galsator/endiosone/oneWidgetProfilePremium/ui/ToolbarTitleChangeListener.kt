/*
 * Lets content ask its host to change the toolbar title.
 */
package de.galsator.endiosone.oneWidgetProfilePremium.ui

interface ToolbarTitleChangeListener {
    fun onToolbarTitleChanged(title: String)
}
