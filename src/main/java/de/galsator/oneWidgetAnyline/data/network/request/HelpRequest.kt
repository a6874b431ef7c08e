/*
 * Network request body that pairs a help search query with a widget ID.
 */
package de.galsator.oneWidgetAnyline.data.network.request

data class HelpRequest(
    val query: String,
    val widgetId: Long
)
