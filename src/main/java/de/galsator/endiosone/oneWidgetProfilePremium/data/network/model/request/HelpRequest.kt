package de.galsator.endiosone.oneWidgetProfilePremium.data.network.model.request

/**
 * Request model for Profile Premium Help endpoint
 */
data class HelpRequest(
    val query: String,
    val widgetId: Long
)
