/*
 * Immutable UI state recording only whether the report was sent.
 */
package de.galsator.oneWidgetAnyline.ui.viewstates

data class SendReportState(
    val isSent: Boolean
)
