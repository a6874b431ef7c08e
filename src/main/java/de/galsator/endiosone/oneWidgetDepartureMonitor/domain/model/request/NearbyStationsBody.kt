/*
 * Models a nearby-station search request as an operation tag plus optional coordinates, radius and
 * result cap; toString flattens them into one underscore-joined string.
 */
package de.galsator.endiosone.oneWidgetDepartureMonitor.domain.model.request

data class NearbyStationsBody(
    val operation: String = "NEARBY_STATION",
    var nearbyStationsPostRequest: NearbyStationsPostRequest? = null
) {
    override fun toString(): String {
        return "$operation" + "_" + nearbyStationsPostRequest.toString()
    }

    data class NearbyStationsPostRequest(
        val latitude: String,
        val longitude: String,
        val radius: Int,
        val maxNumber: Int
    ){
        override fun toString(): String {
            // Coordinates are strings printed as given, so 48.1, 11.5, radius 500 and maxNumber 10
            // give 48.1_11.5_500_10.
            return "$latitude" + "_" + longitude + "_" + radius + "_" + maxNumber
        }
    }
}
