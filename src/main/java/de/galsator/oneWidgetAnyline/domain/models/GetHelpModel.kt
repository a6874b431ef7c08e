/*
 * Domain input for a help lookup: a search query plus a widget ID.
 */
package de.galsator.oneWidgetAnyline.domain.models

data class GetHelpModel(
    val query: String,
    val widgetId: Long
)
