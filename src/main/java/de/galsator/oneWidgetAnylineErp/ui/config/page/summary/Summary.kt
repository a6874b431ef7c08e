/*
 * Reads the summary title and text from the tile's configuration once at construction, with an
 * empty string replacing any missing value.
 */
package de.galsator.oneWidgetAnylineErp.ui.config.page.summary

import de.galsator.endiosone.foundation.model.tile.TileData

class Summary(tileData: TileData) {
    val summaryTitle = tileData.configValue(SUMMARY_TITLE) ?: ""
    val summaryText = tileData.configValue(SUMMARY_TEXT) ?: ""

    companion object Keys {
        private const val SUMMARY_TITLE = "summaryTitle"
        private const val SUMMARY_TEXT = "summaryText"
    }
}
