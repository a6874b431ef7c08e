/*
 * Holds one phone entry of ProfilePremiumResponse's phones list; every field is nullable and
 * defaults to null.
 */
package de.galsator.endiosone.oneWidgetProfilePremium.data.network.model.response

data class Phone(
    val id: String? = null,
    val type: String? = null,
    val number: String? = null
)
