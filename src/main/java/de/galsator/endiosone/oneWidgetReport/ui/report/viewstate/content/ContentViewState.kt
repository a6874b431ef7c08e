/*
 * Contract for content steps whose defaults treat every step as valid.
 */
package de.galsator.endiosone.oneWidgetReport.ui.report.viewstate.content

interface ContentViewState {

    val isValid: Boolean
        get() = true


    var showErrors: Boolean

    fun validate(): Boolean {
        return true
    }
}
