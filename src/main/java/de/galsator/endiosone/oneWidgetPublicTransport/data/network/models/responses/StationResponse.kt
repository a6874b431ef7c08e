/*
 * Wraps the station list, read from the content field, together with a success flag.
 */
package de.galsator.endiosone.oneWidgetPublicTransport.data.network.models.responses

import com.google.gson.annotations.SerializedName

import de.galsator.endiosone.foundation.network.result.Emptyable

data class StationResponse(
    val success: Boolean = false,
    @SerializedName("content") val stations: List<StationItem> = emptyList()
) : Emptyable {
    /**
     * Emptiness depends only on the station list, not on success, so an unsuccessful response that
     * has stations still counts as non-empty.
     */
    override fun isEmpty(): Boolean {
        return stations.isNullOrEmpty()
    }
}
