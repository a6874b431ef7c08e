/*
 * Reads the address selection screen's navigation title, heading and body text from the tile
 * config once at construction; a missing key yields an empty string, so these fields are never
 * null.
 */
package de.galsator.endiosone.oneWidgetBankData.config.page

import de.galsator.endiosone.foundation.model.tile.TileData

class AddressSelectionPage(tileData: TileData) {
    // Strings in Address selection
    val navTitle = tileData.configValue(Keys.KEY_ADDRESS_NAV_TITLE).orEmpty()
    val title = tileData.configValue(Keys.KEY_ADDRESS_TITLE).orEmpty()
    val text = tileData.configValue(Keys.KEY_ADDRESS_TEXT).orEmpty()

    private object Keys {
        const val KEY_ADDRESS_NAV_TITLE = "navBarAddressTitle"
        const val KEY_ADDRESS_TITLE = "addressTitle"
        const val KEY_ADDRESS_TEXT = "addressText"
    }
}
