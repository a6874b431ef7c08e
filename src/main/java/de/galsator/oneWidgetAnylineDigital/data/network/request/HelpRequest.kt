/*
 * Request payload pairing a help query string with a numeric widget identifier.
 */
package de.galsator.oneWidgetAnylineDigital.data.network.request

data class HelpRequest(
    val query: String,
    val widgetId: Long,
)
