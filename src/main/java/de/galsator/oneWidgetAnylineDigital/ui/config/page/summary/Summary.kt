/*
 * Reads the summary page's title and text from a tile's configuration at construction, using an
 * empty string wherever configValue returns null.
 */
package de.galsator.oneWidgetAnylineDigital.ui.config.page.summary

import de.galsator.endiosone.foundation.model.tile.TileData

class Summary(tileData: TileData) {

    val summaryTitle = tileData.configValue(SUMMARY_TITLE) ?: ""
    val summaryText = tileData.configValue(SUMMARY_TEXT) ?: ""

    companion object Keys {
        private const val SUMMARY_TEXT = "summaryText"
        private const val SUMMARY_TITLE = "summaryTitle"
    }
}
