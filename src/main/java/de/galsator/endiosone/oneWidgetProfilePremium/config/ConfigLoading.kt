/*
 * Reads the loading screen's title, text and image from tile config; when a key is missing, a
 * fixed German text or a remote image address is used instead.
 */
package de.galsator.endiosone.oneWidgetProfilePremium.config

import de.galsator.endiosone.foundation.model.tile.TileData

class ConfigLoading (tileData: TileData) {
    val title = tileData.configValue("loadingTitle") ?: "Einen Moment, die Daten werden gesendet"
    val text = tileData.configValue("loadingText") ?: "Dies kann einen Moment dauern."
    val image = tileData.configValue("loadingImage") ?: "https://c8.alamy.com/comp/T4ACP4/girl-tired-of-waiting-boredom-long-wait-flat-vector-illustration-T4ACP4.jpg"
}
