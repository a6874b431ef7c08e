/*
 * Gson maps the "content" array of the departure monitor response into departures. isEmpty treats
 * the response as empty when success is false or the list is null or empty.
 */
package de.galsator.endiosone.oneWidgetDepartureMonitor.domain.model.response

import com.google.gson.annotations.SerializedName
import de.galsator.endiosone.foundation.network.result.Emptyable

data class DepartureMonitorResponse(
        val success: Boolean = false,
        @SerializedName("content")
        val departures: List<DepartureModel> = emptyList(),
        val error: String = ""
) : Emptyable {

    // Gson may leave departures null despite the non-null type
    override fun isEmpty() = departures.isNullOrEmpty() || !success

}
