/*
 * Holds the gender icon and title from tile config, empty when unset.
 */
package de.galsator.endiosone.oneWidgetProfilePremium.config

import de.galsator.endiosone.foundation.model.tile.TileData

class ConfigGender (tileData: TileData) {
    val icon = tileData.configValue("genderIcon") ?: ""
    val title = tileData.configValue("genderTitle") ?: ""
}
