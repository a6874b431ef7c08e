/*
 * Holds an address with its contracts; only plz and street must be non-null.
 */
package de.galsator.oneWidgetAnylineErp.domain.models

data class AddressModel(
    val addressId: String?,
    val contracts: List<ContractModel>,
    val number: String?,
    val plz: String,
    val street: String,
    val city: String?
)
