/*
 * Holds one departure from a station with line, direction, type, planned timestamp and an optional
 * delay kept as text.
 */
package de.galsator.endiosone.oneWidgetPublicTransport.data.network.models.responses

data class DepartureModel(
    val stationName: String = "",
    val name: String = "",
    val line: String? = null,
    val direction: String = "",
    val type: String = "",
    val plannedTimestamp: Long = 0L,
    val delay: String? = null
)
