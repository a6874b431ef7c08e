/*
 * Wraps an optional nearby-station request under an operation name that defaults to
 * NEARBY_STATION.
 */
package de.galsator.endiosone.oneWidgetPublicTransport.data.network.models.requests

data class NearbystationsBody(
    val operation: String = "NEARBY_STATION",
   var nearbyStationsPostRequest: NearbyStationsPostRequest? = null
) {
    override fun toString(): String {
        // With no request set, this yields NEARBY_STATION_null, because a string template renders
        // null as "null".
        return "${operation}_${nearbyStationsPostRequest}"
    }
}
