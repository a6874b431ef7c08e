/*
 * Pairs an address with a contract as one immutable value for display.
 */
package de.galsator.endiosone.oneWidgetContracts.ui.viewstate

import de.galsator.one.erpconnector.responses.Address
import de.galsator.one.erpconnector.responses.Contract

data class ContractViewState(
    val address: Address,
    val contract: Contract
)
