/*
 * Built from a GetHelpModel by toRequest, this pairs a help query with a widget id.
 */
package de.galsator.endiosone.oneWidgetConsumption.data.network.model.request

data class HelpRequest(
    val query: String,
    val widgetId: Long
)
