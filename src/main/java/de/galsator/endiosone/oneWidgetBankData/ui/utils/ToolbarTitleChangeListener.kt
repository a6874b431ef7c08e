/*
 * Callback that receives a new toolbar title string from whichever screen changes it.
 */
package de.galsator.endiosone.oneWidgetBankData.ui.utils

interface ToolbarTitleChangeListener {
    fun onToolbarTitleChanged(title: String)
}
