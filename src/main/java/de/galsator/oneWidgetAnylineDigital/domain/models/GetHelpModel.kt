/*
 * Domain input for a help lookup: the query text and the widget identifier.
 */
package de.galsator.oneWidgetAnylineDigital.domain.models

data class GetHelpModel(
    val query: String,
    val widgetId: Long,
)
