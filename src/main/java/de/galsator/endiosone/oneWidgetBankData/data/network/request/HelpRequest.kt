/*
 * Request body that pairs a query string with a numeric widget id.
 */
package de.galsator.endiosone.oneWidgetBankData.data.network.request

data class HelpRequest(
    val query: String,
    val widgetId: Long
)
