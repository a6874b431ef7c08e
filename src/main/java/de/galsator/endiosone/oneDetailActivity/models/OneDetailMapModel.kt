/*
 * Holds a map location's coordinates and address, and checks whether the coordinates are usable.
 */
package de.galsator.endiosone.oneDetailActivity.models

data class OneDetailMapModel(
    val latitude: Double? = null,
    val longitude: Double? = null,
    val street: String? =null,
    val zip: String? = null,
    val city: String? = null
) {
    /**
     * Both values must be non-null and not exactly 0.0, so (0.0, 13.4) fails.
     */
    fun isCoordinatesValid(): Boolean =
        isLatitudeValid() && isLongitudeValid()

    private fun isLatitudeValid(): Boolean =
        latitude != null && latitude != 0.0

    private fun isLongitudeValid(): Boolean =
        longitude != null && longitude != 0.0
}
