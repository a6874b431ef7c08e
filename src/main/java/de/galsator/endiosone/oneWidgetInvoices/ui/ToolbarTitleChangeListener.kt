/*
 * Lets screens hand a new toolbar title to their host activity.
 */
package de.galsator.endiosone.oneWidgetInvoices.ui

interface ToolbarTitleChangeListener {
    fun onToolbarTitleChanged(title: String)
}
