/*
 * Callback that receives a new toolbar title string.
 */
package de.galsator.endiosone.oneWidgetContracts.ui

interface ToolbarTitleChangeListener{
    fun onToolbarTitleChanged(title: String)
}
