/*
 * Body of the help POST: a GraphQL query string together with the widget id it is for.
 */
package de.galsator.oneWidgetAnylineErp.data.network.request

data class HelpRequest(
    val query: String,
    val widgetId: Long
)
