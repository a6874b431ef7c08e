/*
 * Reads one licence key from the tile config under licenceKeyAndroid, keeping null if none is
 * returned.
 */
package de.galsator.oneWidgetAnylineDigital.ui.config.page.license

import de.galsator.endiosone.foundation.model.tile.TileData

class Licence(tileData: TileData) {
    val licenceKey: String? = tileData.configValue(LICENCE_KEY)

    companion object {
        private const val LICENCE_KEY = "licenceKeyAndroid"
    }
}
