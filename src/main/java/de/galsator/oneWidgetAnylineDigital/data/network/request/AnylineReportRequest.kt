/*
 * Request payload carrying the ordered list of report strings.
 */
package de.galsator.oneWidgetAnylineDigital.data.network.request

data class AnylineReportRequest(
    val data: List<String>,
)
