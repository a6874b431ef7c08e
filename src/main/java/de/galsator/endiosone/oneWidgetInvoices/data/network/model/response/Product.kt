/*
 * Describes a product by name, type and delivery addresses, each defaulting to empty.
 */
package de.galsator.endiosone.oneWidgetInvoices.data.network.model.response

import de.galsator.endiosone.foundation.network.result.Emptyable
import de.galsator.one.erpconnector.responses.Address

data class Product(
    val productName: String = "",
    val productType: String = "",
    val deliveryAddresses: List<Address> = emptyList()
) : Emptyable {
    /**
     * Counts as empty when it has no delivery addresses, whatever its name and type.
     */
    override fun isEmpty(): Boolean = deliveryAddresses.isEmpty()
}
