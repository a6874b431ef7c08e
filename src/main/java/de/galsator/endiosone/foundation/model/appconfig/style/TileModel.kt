/*
 * Tile style values; every property has a default, including a default BorderModel.
 */
package de.galsator.endiosone.foundation.model.appconfig.style

data class TileModel(
        val id: Int = 0,
        val spacing: Int = 0,
        val border: BorderModel = BorderModel(),
        val backgroundColors: List<String> = emptyList()
)
