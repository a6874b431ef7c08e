/*
 * Holds string constants that name tile kinds: image, basic image and basic.
 */
package de.galsator.endiosone.foundation.model.tile

/**
 * Tile type identifiers.
 */
object TileType {
    const val TILE_TYPE_IMAGE = "image"
    const val TILE_TYPE_BASIC_IMAGE = "basicImage"
    const val TILE_TYPE_BASIC = "basic"
}
