/*
 * The departure monitor request body, tagged DEPARTURE_MONITOR. toString gives
 * "DEPARTURE_MONITOR_<id>", or "DEPARTURE_MONITOR_null" while unset.
 */
package de.galsator.endiosone.oneWidgetPublicTransport.data.network.models.requests

data class DepartureMonitorBody(
    val operation: String = "DEPARTURE_MONITOR",
    var departureMonitorPostRequest: DepartureMonitorPostRequest? = null
) {
    override fun toString(): String {
        return "${operation}_${departureMonitorPostRequest}"
    }
}
