/*
 * Holds a nearby-station search's coordinates, radius and result limit, and its toString joins all
 * four with underscores.
 */
package de.galsator.endiosone.oneWidgetPublicTransport.data.network.models.requests

data class NearbyStationsPostRequest (
    val latitude: String,
    val longitude: String,
    val radius: Int,
    val maxNumber: Int
) {
    /**
     * For example, 52.5, 13.4, 500 and 10 give 52.5_13.4_500_10.
     */
    override fun toString(): String {
        return "${latitude}_${longitude}_${radius}_${maxNumber}"
    }
}
