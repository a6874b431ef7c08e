package de.galsator.oneWidgetAnylineErp.ui.viewstates

/**
 * Represents the result of the send report
 * @param isSent indicates if we were successful or not
 */
data class SendReportState(
    val isSent: Boolean,
)
