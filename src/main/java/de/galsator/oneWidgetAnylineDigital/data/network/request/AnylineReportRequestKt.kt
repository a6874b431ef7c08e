/*
 * Converts a domain report model into its request payload, passing the same list through
 * unchanged.
 */
package de.galsator.oneWidgetAnylineDigital.data.network.request

import de.galsator.oneWidgetAnylineDigital.domain.models.AnylineReportModel

fun AnylineReportModel.toRequestBody(): AnylineReportRequest {
    return AnylineReportRequest(data = data)
}
