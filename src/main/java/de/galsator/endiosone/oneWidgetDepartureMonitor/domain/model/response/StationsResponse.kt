/*
 * Holds stations that Gson reads from the JSON field content, together with the success flag and
 * error text.
 */
package de.galsator.endiosone.oneWidgetDepartureMonitor.domain.model.response

import com.google.gson.annotations.SerializedName
import de.galsator.endiosone.foundation.network.result.Emptyable

data class StationsResponse(
    val success: Boolean = false,
    @SerializedName("content")
    val stations: List<StationModel> = emptyList(),
    val error: String = ""
) : Emptyable {
    /**
     * A successful call that returns no stations also counts as empty.
     */
    override fun isEmpty(): Boolean =
        stations.isEmpty() || !success
}
