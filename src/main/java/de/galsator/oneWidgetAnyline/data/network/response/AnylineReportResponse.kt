/*
 * Network response for a submitted report, holding only a message string.
 */
package de.galsator.oneWidgetAnyline.data.network.response

data class AnylineReportResponse(
    val message: String
)
