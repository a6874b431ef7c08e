/*
 * Domain report payload: meter values, contact values and image entries as strings.
 */
package de.galsator.oneWidgetAnyline.domain.models

data class AnylineReportModel(
    val data: List<String>
)
