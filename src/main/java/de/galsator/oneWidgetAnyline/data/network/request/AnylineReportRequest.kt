/*
 * Request payload that carries report values as a flat list of strings.
 */
package de.galsator.oneWidgetAnyline.data.network.request

data class AnylineReportRequest(
    val data: List<String>
)
