/*
 * Holds one displayed address with its postcode, street, optional house number, city and
 * contracts.
 */
package de.galsator.oneWidgetAnylineErp.ui.viewstates

data class AddressViewState(
    val addressId: String?,
    val contracts: List<ContractViewState>,
    val number: String?,
    val plz: String,
    val street: String,
    val city: String?
)
