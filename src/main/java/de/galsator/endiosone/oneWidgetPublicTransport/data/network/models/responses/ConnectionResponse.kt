package de.galsator.endiosone.oneWidgetPublicTransport.data.network.models.responses

import com.google.gson.annotations.SerializedName

import de.galsator.endiosone.foundation.network.result.Emptyable

/**
 * Counts as empty when the connections list is null or has no entries. success is not checked.
 */
data class ConnectionResponse(
    val success: Boolean = false,
    @SerializedName("content")
    val connections: List<ConnectionModel> = emptyList()
) : Emptyable {
    // Gson may leave the list null despite the non-null type
    override fun isEmpty(): Boolean = connections.isNullOrEmpty()
}
