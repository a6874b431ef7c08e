/*
 * Pairs a tile id and type, defaulting to 0 and an empty string.
 */
package de.galsator.endiosone.foundation.model.appconfig.config

data class WidgetTileModel(
    val id: Int = 0,
    val type: String = ""
)
