/*
 * Holds the birth-name icon and title from tile config, empty when unset.
 */
package de.galsator.endiosone.oneWidgetProfilePremium.config

import de.galsator.endiosone.foundation.model.tile.TileData

class ConfigBirthName (tileData: TileData) {
    val icon = tileData.configValue("birthNameIcon") ?: ""
    val title = tileData.configValue("birthNameTitle") ?: ""
}
