package de.galsator.endiosone.oneWidgetProfilePremium.data.network.model.response

/** Model of Email in Profile Premium */

data class Email (
    val id: String?,
    val type: String?,
    val email: String?,
)
