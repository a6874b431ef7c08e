/*
 * Reads the Android licence key from the tile configuration; licenceKey is null when the tile
 * lacks that key.
 */
package de.galsator.oneWidgetAnyline.ui.config.page.license

import de.galsator.endiosone.foundation.model.tile.TileData

class Licence(tileData: TileData) {
    val licenceKey: String?
    companion object {
        private const val LICENCE_KEY = "licenceKeyAndroid"
    }
    init{
        licenceKey = tileData.configValue(LICENCE_KEY)
    }
}
