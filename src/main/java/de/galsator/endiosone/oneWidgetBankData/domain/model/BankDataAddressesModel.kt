/*
 * Bundles delivery addresses and contracts; both lists default to empty.
 */
package de.galsator.endiosone.oneWidgetBankData.domain.model

data class BankDataAddressesModel(
    val deliveryAddresses: List<AddressModel> = listOf(),

    val contracts: List<ContractModel> = listOf(),
)
