/*
 * Request body for the help call: the query text plus the target widget id.
 */
package de.galsator.endiosone.oneWidgetContracts.data.network.model.request

data class HelpRequest(
	val query: String,
	val widgetId: Long
)
