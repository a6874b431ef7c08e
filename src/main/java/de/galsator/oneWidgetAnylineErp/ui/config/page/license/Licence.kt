/*
 * Holds the Android licence key from the tile config, null when configValue returns none.
 */
package de.galsator.oneWidgetAnylineErp.ui.config.page.license

import de.galsator.endiosone.foundation.model.tile.TileData

class Licence(tileData: TileData) {
    companion object {
        private const val LICENCE_KEY = "licenceKeyAndroid"
    }

    val licenceKey: String? = tileData.configValue(LICENCE_KEY)
}
