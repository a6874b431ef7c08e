/*
 * Response payload carrying a single status message string from the report call.
 */
package de.galsator.oneWidgetAnylineDigital.data.network.response

data class AnylineReportResponse(
    val message: String
)
