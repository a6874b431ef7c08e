/*
 * Pairs a help search query with the id of the widget it concerns.
 */
package de.galsator.endiosone.oneWidgetBankData.domain.model

data class GetHelpModel(
    val query: String,
    val widgetId: Long,
)
