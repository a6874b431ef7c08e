/*
 * Reads the success screen's title, text and image from tile config, falling back to fixed German
 * texts and a remote image address when a key is missing.
 */
package de.galsator.endiosone.oneWidgetProfilePremium.config

import de.galsator.endiosone.foundation.model.tile.TileData

class ConfigSuccess (tileData: TileData) {
    val title = tileData.configValue("successTitle") ?: "Super, das hat geklappt!"
    val text = tileData.configValue("successText") ?: "Dies kann einen Moment dauern."
    val image = tileData.configValue("successImage") ?: "https://image.shutterstock.com/image-photo/sport-life-achievements-success-concept-260nw-165529670.jpg"
}
