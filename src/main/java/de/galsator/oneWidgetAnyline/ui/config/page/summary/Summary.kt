package de.galsator.oneWidgetAnyline.ui.config.page.summary

import de.galsator.endiosone.foundation.model.tile.TileData

/**
 * User interface configuration for the meter reading summary step.
 */
class Summary(tileData: TileData) {
    /**
     * Both texts are read once when the object is created and fall back to an empty string when
     * the key is absent, so neither property is ever null.
     */
    val summaryTitle: String =
        tileData.configValue(SUMMARY_TITLE).orEmpty()

    val summaryText: String =
        tileData.configValue(SUMMARY_TEXT).orEmpty()

    companion object Keys {
        private const val SUMMARY_TITLE = "summaryTitle"
        private const val SUMMARY_TEXT  = "summaryText"
    }
}
