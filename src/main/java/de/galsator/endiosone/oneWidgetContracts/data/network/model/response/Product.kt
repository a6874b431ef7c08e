/*
 * Contract product from the contracts call; every field has a default.
 */
package de.galsator.endiosone.oneWidgetContracts.data.network.model.response

import de.galsator.endiosone.foundation.network.result.Emptyable
import de.galsator.one.erpconnector.responses.Address

data class Product(
	val productName: String = "",
	val productType: String = "",
	val deliveryAddresses: List<Address> = emptyList(),
) : Emptyable {
    /**
     * Empty means there are no delivery addresses, even when a name is set.
     */
    override fun isEmpty(): Boolean = deliveryAddresses.isEmpty()
}
