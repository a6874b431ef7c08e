/*
 * Holds a latitude/longitude pair parsed from JSON; both are strings, so callers must convert them
 * to numbers themselves.
 */
package de.galsator.endiosone.foundation.appconfig.data.network.model.config

import com.google.gson.annotations.SerializedName

data class Coordinate(
    @SerializedName("latitude")
    val latitude: String?,
    @SerializedName("longitude")
    val longitude: String?
)
