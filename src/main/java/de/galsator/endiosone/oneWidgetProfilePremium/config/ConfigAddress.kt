/*
 * Reads the address section's titles and delivery icon from the tile's configuration once at
 * construction, using an empty string wherever a key is missing.
 */
package de.galsator.endiosone.oneWidgetProfilePremium.config

import de.galsator.endiosone.foundation.model.tile.TileData

class ConfigAddress (tileData: TileData) {
    val addressTitle = tileData.configValue("addressTitle") ?: ""
    val addressDataTitle = tileData.configValue("addressDataTitle") ?: ""
    val addressesDataTitle = tileData.configValue("addressesDataTitle") ?: ""
    val addressDeliveryIcon = tileData.configValue("addressDeliveryIcon") ?: ""
    val addressDeliveryTitle = tileData.configValue("addressDeliveryTitle") ?: ""
}
