/*
 * Carries a help query text together with the widget id it concerns.
 */
package de.galsator.endiosone.oneWidgetInvoices.data.network.model.request

data class HelpRequest(
    val query: String,
    val widgetId: Long
)
