/*
 * Lets screen content set the hosting activity's toolbar title.
 */
package de.galsator.endiosone.oneWidgetReport.ui

interface ToolbarTitleChangeListener {
    fun onToolbarTitleChanged(title: String)
}
