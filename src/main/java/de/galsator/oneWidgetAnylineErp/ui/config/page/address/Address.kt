/*
 * Holds the address page's title and text, read once from the tile config; each stays null when
 * configValue returns none.
 */
package de.galsator.oneWidgetAnylineErp.ui.config.page.address

import de.galsator.endiosone.foundation.model.tile.TileData

class Address(tileData: TileData) {
    companion object {
        private const val ADDRESS_TITLE = "addressTitle"
        private const val ADDRESS_TEXT = "addressText"
    }

    val addressTitle: String? = tileData.configValue(ADDRESS_TITLE)
    val addressText: String? = tileData.configValue(ADDRESS_TEXT)
}
