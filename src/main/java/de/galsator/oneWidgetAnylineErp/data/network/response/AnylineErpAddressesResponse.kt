package de.galsator.oneWidgetAnylineErp.data.network.response

import com.google.gson.annotations.SerializedName
import de.galsator.endiosone.foundation.network.result.Emptyable
import de.galsator.one.erpconnector.responses.Address

/**
 * Reads the JSON key "deliveryAddresses"; a missing or empty list makes the whole response count
 * as empty.
 */
data class AnylineErpAddressesResponse(
    @SerializedName("deliveryAddresses") val addresses: List<Address>
) : Emptyable {
    // Gson may leave the list null despite the non-null type
    override fun isEmpty(): Boolean = addresses.isNullOrEmpty()
}
