/*
 * Domain report holding the ordered list of strings collected from the meter state.
 */
package de.galsator.oneWidgetAnylineDigital.domain.models

data class AnylineReportModel(
    val data: List<String>
)
