/*
 * Holds the texts and threshold of the results page, read once from the tile config; each missing
 * text becomes an empty string so callers need no null checks.
 */
package de.galsator.oneWidgetAnylineErp.ui.config.page.results

import de.galsator.endiosone.foundation.model.tile.TileData

class Results(tileData: TileData) {
    companion object Keys {
        private const val RESULTS_TITLE = "resultsTitle"
        private const val RESULTS_TEXT = "resultsText"
        /**
         * The key string is matched as written, so the tile must use this exact spelling for the
         * too-high title.
         */
        private const val RESULTS_TO_HIGH_TITLE = "resultsTooHighTitel"
        private const val RESULTS_TO_HIGH_TEXT = "resultsTooHighText"
        private const val RESULTS_TOO_LOW_TITLE = "resultsTooLowTitle"
        private const val RESULTS_TOO_LOW_TEXT = "resultsTooLowText"
        private const val RESULTS_TOO_HIGH_LEVEL = "resultsTooHighLevel"
        private const val METER_READING_RESULTS_BOTTOM_TEXT_1 = "resultsBottomText1"
        private const val METER_READING_RESULTS_BOTTOM_TEXT_2 = "resultsBottomText2"
    }

    val resultsTitle: String = tileData.configValue(RESULTS_TITLE) ?: ""
    val resultsText: String = tileData.configValue(RESULTS_TEXT) ?: ""
    val resultsTooHighTitle: String = tileData.configValue(RESULTS_TO_HIGH_TITLE) ?: ""
    val resultsTooHighText: String = tileData.configValue(RESULTS_TO_HIGH_TEXT) ?: ""
    val resultsTooLowTitle: String = tileData.configValue(RESULTS_TOO_LOW_TITLE) ?: ""
    val resultsTooLowText: String = tileData.configValue(RESULTS_TOO_LOW_TEXT) ?: ""
    val resultsToHighLevel: Double = tileData.configValue(RESULTS_TOO_HIGH_LEVEL)?.toDoubleOrNull() ?: 0.0
    val resultsBottomText1: String = tileData.configValue(METER_READING_RESULTS_BOTTOM_TEXT_1) ?: ""
    val resultsBottomText2: String = tileData.configValue(METER_READING_RESULTS_BOTTOM_TEXT_2) ?: ""
}
