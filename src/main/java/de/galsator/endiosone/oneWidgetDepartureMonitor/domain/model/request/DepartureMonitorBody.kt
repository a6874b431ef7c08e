/*
 * Models a departure monitor request as an operation tag plus an optional station id; toString
 * flattens both into one underscore-joined string.
 */
package de.galsator.endiosone.oneWidgetDepartureMonitor.domain.model.request

data class DepartureMonitorBody(
    val operation: String = "DEPARTURE_MONITOR",
    var departureMonitorPostRequest: DepartureMonitorPostRequest? = null
){

    override fun toString(): String {
        // Station id 123 gives DEPARTURE_MONITOR_123; a null request gives DEPARTURE_MONITOR_null.
        return "$operation" + "_" + departureMonitorPostRequest.toString()
    }

    data class DepartureMonitorPostRequest(
        val id: String// id of station
    ){
        override fun toString(): String {
            return id
        }
    }
}
