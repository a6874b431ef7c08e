/*
 * Holds a coordinate with a place name and source, plus a shared sentinel for an unset location
 * that instance() falls back to and isNotInitialized compares against.
 */
package de.galsator.endiosone.foundation.model.appconfig.location

import de.galsator.endiosone.foundation.model.appconfig.config.CoordinateModel

data class LocationModel(
    val latitude: Double,
    val longitude: Double,
    val placeName: String,
    val locationSource: LocationSource
) {

    companion object {

        const val DEFAULT_LOCATION_VALUE: Double = 0.0

        /**
         * Data-class equality means any instance with 0.0/0.0, an empty name and the UNDEFINED
         * source counts as not initialized.
         */
        val NOT_INITIALIZED_LOCATION = LocationModel(
            latitude = DEFAULT_LOCATION_VALUE,
            longitude = DEFAULT_LOCATION_VALUE,
            placeName = "",
            locationSource = LocationSource.UNDEFINED
        )

        fun instance(coordinate: CoordinateModel?): LocationModel {
            // Unparseable strings become 0.0, and the pair is kept only if both values differ from
            // 0.0, so "52.5"/"0" gives the sentinel while "52.5"/"13.4" gives a CONFIG location.
            return coordinate?.let {
                (
                    (it.latitude.toDoubleOrNull() ?: DEFAULT_LOCATION_VALUE) to
                        (it.longitude.toDoubleOrNull() ?: DEFAULT_LOCATION_VALUE)
                ).takeIf { allZero -> allZero.first != DEFAULT_LOCATION_VALUE && allZero.second != DEFAULT_LOCATION_VALUE }
                    ?.let { (lat, lng) ->
                        LocationModel(
                            latitude = lat,
                            longitude = lng,
                            placeName = "",
                            locationSource = LocationSource.CONFIG
                        )
                    } ?: NOT_INITIALIZED_LOCATION
            } ?: NOT_INITIALIZED_LOCATION
        }

        /**
         * Returns 0.0 when the string is not a number.
         */
        fun String.toCoordinateOrDefault(): Double {
            return this.toDoubleOrNull() ?: DEFAULT_LOCATION_VALUE
        }
    }

    val isNotInitialized: Boolean
        get() = this == NOT_INITIALIZED_LOCATION
}
