/*
 * Reads help title and image from tile config; unlike the other sections, missing keys stay null.
 */
package de.galsator.endiosone.oneWidgetProfilePremium.config

import de.galsator.endiosone.foundation.model.tile.TileData

class ConfigHelp (tileData: TileData) {
    val title = tileData.configValue("helpTitle")
    val image = tileData.configValue("helpImage")
}
