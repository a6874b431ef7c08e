/*
 * Pairs a help query string with the Long id of a widget.
 */
package de.galsator.endiosone.oneWidgetConsumption.domain.model

data class GetHelpModel(
    val query : String,
    val widgetId : Long
)
