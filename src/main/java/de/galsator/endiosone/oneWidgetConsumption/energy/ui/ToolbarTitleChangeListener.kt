/*
 * Callback through which an implementer receives a new toolbar title string.
 */
package de.galsator.endiosone.oneWidgetConsumption.energy.ui

interface ToolbarTitleChangeListener {
	fun onToolbarTitleChanged(title: String)
}
