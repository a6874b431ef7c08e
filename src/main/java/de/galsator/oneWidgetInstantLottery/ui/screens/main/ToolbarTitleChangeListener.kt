/*
 * Callback for components that report a new toolbar title string.
 */
package de.galsator.oneWidgetInstantLottery.ui.screens.main

interface ToolbarTitleChangeListener {
    fun onToolbarTitleChanged(title: String)
}
