/*
 * Holds the birthday icon and title from tile config, empty when unset.
 */
package de.galsator.endiosone.oneWidgetProfilePremium.config

import de.galsator.endiosone.foundation.model.tile.TileData

class ConfigBirthday (tileData: TileData) {
    val icon = tileData.configValue("birthdayIcon") ?: ""
    val title = tileData.configValue("birthdayTitle") ?: ""
}
