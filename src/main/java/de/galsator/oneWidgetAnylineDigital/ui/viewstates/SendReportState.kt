/*
 * Holds whether a report has been sent, as a single view-state flag.
 */
package de.galsator.oneWidgetAnylineDigital.ui.viewstates

data class SendReportState(
    val isSent: Boolean,
)
