/*
 * Reads the failure screen's title, text and image from tile config, each defaulting to an empty
 * string.
 */
package de.galsator.endiosone.oneWidgetProfilePremium.config

import de.galsator.endiosone.foundation.model.tile.TileData

class ConfigFailure (tileData: TileData) {
    val title = tileData.configValue("failureTitle") ?: ""
    val text = tileData.configValue("failureText") ?: ""
    val image = tileData.configValue("failureImage") ?: ""
}
