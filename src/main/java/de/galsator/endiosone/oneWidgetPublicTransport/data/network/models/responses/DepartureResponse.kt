package de.galsator.endiosone.oneWidgetPublicTransport.data.network.models.responses

import com.google.gson.annotations.SerializedName

import de.galsator.endiosone.foundation.network.result.Emptyable

/**
 * Counts as empty when the departures list is null or has no entries. success is not checked.
 */
data class DepartureResponse(
    val success: Boolean = false,
    @SerializedName("content")
    val departures: List<DepartureModel> = emptyList()
) : Emptyable {
    // Gson may leave the list null despite the non-null type
    override fun isEmpty(): Boolean = departures.isNullOrEmpty()
}
