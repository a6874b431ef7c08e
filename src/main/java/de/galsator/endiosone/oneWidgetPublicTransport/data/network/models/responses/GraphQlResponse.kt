/*
 * Wraps a Gson-parsed body whose nullable field is read from the data key.
 */
package de.galsator.endiosone.oneWidgetPublicTransport.data.network.models.responses

import com.google.gson.annotations.SerializedName

import de.galsator.endiosone.foundation.network.result.Emptyable

data class GraphQlResponse(
    @SerializedName("data") val data: TransportData? = null
) : Emptyable {
    /**
     * Empty if any link of the chain is null or select has no entries.
     */
    override fun isEmpty(): Boolean =
        data?.publicTransports?.select.isNullOrEmpty()
}
