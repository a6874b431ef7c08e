/*
 * Pairs the text of a help query with a numeric widget id.
 */
package de.galsator.oneWidgetAnylineErp.domain.models

data class GetHelpModel(
    val query: String,
    val widgetId: Long
)
