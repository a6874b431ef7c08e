/*
 * Holds the product selection title from the tile config, with an empty string when configValue
 * returns none.
 */
package de.galsator.oneWidgetAnylineErp.ui.config.page.product

import de.galsator.endiosone.foundation.model.tile.TileData

class SelectMeter(tileData: TileData) {
    companion object Keys {
        private const val PRODUCT_TITLE = "productTitle"
    }

    val productTitle: String = tileData.configValue(PRODUCT_TITLE) ?: ""
}
