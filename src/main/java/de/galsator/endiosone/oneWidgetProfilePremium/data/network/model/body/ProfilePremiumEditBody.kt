/*
 * The PATCH body for ProfilePremiumAPI.editData, which sends the whole editable profile in one
 * request. deliveryAddresses is its only nullable field.
 */
package de.galsator.endiosone.oneWidgetProfilePremium.data.network.model.body

import de.galsator.endiosone.oneWidgetProfilePremium.data.network.model.response.Email
import de.galsator.endiosone.oneWidgetProfilePremium.data.network.model.response.Phone
import de.galsator.one.erpconnector.responses.Address

data class ProfilePremiumEditBody(
    val customerNumber: String,
    val birthName:String,
    val birthday: Long,
    val gender: String,
    val phones: List<Phone>,
    val emails: List<Email>,
    val deliveryAddresses: List<Address>?,
)
