/*
 * Wraps a reply as one message text, which isSuccess compares against "OK".
 */
package de.galsator.oneWidgetAnylineErp.data.network.response

data class AnylineErpReportResponse(
    val message: String
)
