/*
 * Converts a report model into its network request by passing its data list through unchanged.
 */
@file:JvmName("AnylineReportRequestKt")

package de.galsator.oneWidgetAnyline.data.network.request

import de.galsator.oneWidgetAnyline.domain.models.AnylineReportModel

fun AnylineReportModel.toRequestBody(): AnylineReportRequest {
    return AnylineReportRequest(
        data = data
    )
}
