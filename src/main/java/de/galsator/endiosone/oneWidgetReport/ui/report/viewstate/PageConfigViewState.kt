/*
 * Optional Int action names for a page's previous and next actions, both null by default.
 */
package de.galsator.endiosone.oneWidgetReport.ui.report.viewstate

data class PageConfigViewState(
    val previousActionName: Int? = null,
    val nextActionName: Int? = null
)
