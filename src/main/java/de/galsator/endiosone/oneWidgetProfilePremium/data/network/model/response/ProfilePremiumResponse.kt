package de.galsator.endiosone.oneWidgetProfilePremium.data.network.model.response

import de.galsator.one.erpconnector.responses.Address

/**
 * Response Model for Profile Premium
 */
data class ProfilePremiumResponse(
    val customerNumber: String?,
    val firstName: String?,
    val secondName: String?,
    val birthName: String?,
    val lastName: String?,
    val birthday: Long?,
    val gender: String?,
    val phones: List<Phone>?,
    val deliveryAddresses: List<Address>?,
    val emails: List<Email>?,
)
