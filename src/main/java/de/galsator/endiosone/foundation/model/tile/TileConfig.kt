/*
 * Holds the string keys that TileData looks up among its config values through configValue and its
 * lazy accessors.
 */
package de.galsator.endiosone.foundation.model.tile

/**
 * Keys used by tile config values.
 */
object TileConfig {
    const val KEY_TITLE = "title"
    const val KEY_URL = "url"
    const val KEY_DEFAULT_IMAGE = "defaultImageUrl"
    const val KEY_TILE_TITLE = "tileTitle"
    const val KEY_IMAGE = "image"
    const val KEY_ICON = "icon"
}
