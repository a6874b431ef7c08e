/*
 * Models a departure monitor detail request as an operation tag plus an optional id; toString
 * joins both with an underscore.
 */
package de.galsator.endiosone.oneWidgetDepartureMonitor.domain.model.request

data class DepartureMonitorDetailsBody(
    val operation: String = "DEPARTURE_MONITOR_DETAIL",
    var departureMonitorDetailPostRequest: DepartureMonitorDetailsPostRequest? = null
){
    override fun toString(): String {
        return "$operation" + "_" + departureMonitorDetailPostRequest.toString()
    }

    data class DepartureMonitorDetailsPostRequest(
        val id: String // id of station / tripLegId
    ){
        override fun toString(): String {
            // Unlike the other nested requests, this keeps a data-class style label, so id 7
            // yields DEPARTURE_MONITOR_DETAIL_DepartureMonitorDetailsPostRequest(id=7).
            return "DepartureMonitorDetailsPostRequest(id=$id)"
        }
    }

}
