/*
 * Lets a screen ask its host to replace the toolbar title.
 */
package de.galsator.oneWidgetAnylineErp.ui.screens.main

interface ToolbarTitleChangeListener {
    fun onToolbarTitleChanged(title: String)
}
