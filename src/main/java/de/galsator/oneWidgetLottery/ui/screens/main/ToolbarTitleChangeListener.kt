/*
 * Callback for passing a new toolbar title string to its listener.
 */
package de.galsator.oneWidgetLottery.ui.screens.main

interface ToolbarTitleChangeListener {
    fun onToolbarTitleChanged(title: String)
}
