/*
 * Reads the summary screen's title, text and image from tile config; missing keys fall back to
 * fixed German instructions and a remote image address, so these fields are never null.
 */
package de.galsator.endiosone.oneWidgetProfilePremium.config

import de.galsator.endiosone.foundation.model.tile.TileData

class ConfigSummary (tileData: TileData) {
    val title = tileData.configValue("summaryTitle") ?: "Bitte noch einmal prüfen, ob alles stimmt"
    val text = tileData.configValue("summaryText") ?: "Wenn alles so richtig ist, abschließend auf Senden tippen, um die neuen Daten an uns zu übermitteln."
    val image = tileData.configValue("summaryImage") ?: "https://www.diariodealcala.es/wp-content/uploads/2019/04/contratar-a-un-detective-privado-810x540.png"
}
