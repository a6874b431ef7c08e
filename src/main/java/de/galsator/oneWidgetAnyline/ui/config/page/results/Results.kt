/*
 * Reads the meter-reading results page texts from the tile configuration once, in init, so each
 * value stays fixed for the object's lifetime.
 */
package de.galsator.oneWidgetAnyline.ui.config.page.results

import de.galsator.endiosone.foundation.model.tile.TileData

class Results(tileData: TileData) {

    /**
     * These properties have no initializers, so the init block must assign each one exactly once.
     * A property added here without an assignment there will not compile.
     */
    val resultsTitle: String
    val manualTitle: String
    val resultsText: String
    val resultsBottomText1: String
    val resultsBottomText2: String

    companion object Keys {
        private const val METER_READING_RESULTS_TITLE = "meterReadingResultsTitle"
        private const val METER_READING_MANUAL_TITLE = "meterReadingManualTitle"
        private const val RESULTS_TEXT = "resultsText"
        private const val METER_READING_RESULTS_BOTTOM_TEXT_1 = "resultsBottomText1"
        private const val METER_READING_RESULTS_BOTTOM_TEXT_2 = "resultsBottomText2"
    }

    init {
        // A missing key yields an empty string, never null.
        resultsTitle = tileData.configValue(METER_READING_RESULTS_TITLE) ?: ""
        manualTitle = tileData.configValue(METER_READING_MANUAL_TITLE) ?: ""
        resultsText = tileData.configValue(RESULTS_TEXT) ?: ""
        resultsBottomText1 = tileData.configValue(METER_READING_RESULTS_BOTTOM_TEXT_1) ?: ""
        resultsBottomText2 = tileData.configValue(METER_READING_RESULTS_BOTTOM_TEXT_2) ?: ""
    }
}
