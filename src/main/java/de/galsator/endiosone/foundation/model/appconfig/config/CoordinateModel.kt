/*
 * Keeps latitude and longitude as strings, both with defaults, so either can be left out.
 */
package de.galsator.endiosone.foundation.model.appconfig.config

data class CoordinateModel(
    val latitude: String = "",
    val longitude: String = "",
)
