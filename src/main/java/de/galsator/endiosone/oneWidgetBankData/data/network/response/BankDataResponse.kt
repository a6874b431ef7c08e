/*
 * Customer data response in which the number and name fields may all be null.
 */
package de.galsator.endiosone.oneWidgetBankData.data.network.response

import de.galsator.one.erpconnector.responses.Address

data class BankDataResponse(
    val customerNumber: String?,
    val firstName: String?,
    val lastName: String?,
    val deliveryAddresses: List<Address> = emptyList()
)
