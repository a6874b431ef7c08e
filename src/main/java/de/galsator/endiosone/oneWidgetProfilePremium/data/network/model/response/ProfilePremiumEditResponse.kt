package de.galsator.endiosone.oneWidgetProfilePremium.data.network.model.response

/**
 * Response Model when editing a Profile Premium
 */
data class ProfilePremiumEditResponse(
    val message: String,
)
