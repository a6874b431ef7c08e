/*
 * Reads five results page texts from a tile's config: a results title, a manual title, a body text
 * and two bottom texts. Every field falls back to an empty string when configValue returns null.
 */
package de.galsator.oneWidgetAnylineDigital.ui.config.page.results

import de.galsator.endiosone.foundation.model.tile.TileData

class Results(tileData: TileData) {
    val resultsTitle: String = tileData.configValue(METER_READING_RESULTS_TITLE).orEmpty()
    val manualTitle: String = tileData.configValue(METER_READING_MANUAL_TITLE).orEmpty()
    val resultsText: String = tileData.configValue(RESULTS_TEXT).orEmpty()
    val resultsBottomText1: String = tileData.configValue(METER_READING_RESULTS_BOTTOM_TEXT_1).orEmpty()
    val resultsBottomText2: String = tileData.configValue(METER_READING_RESULTS_BOTTOM_TEXT_2).orEmpty()

    companion object Keys {
        private const val METER_READING_RESULTS_TITLE = "meterReadingResultsTitle"
        private const val METER_READING_MANUAL_TITLE = "meterReadingManualTitle"
        // The key strings for this and both bottom texts lack the meterReading prefix that the two
        // title keys carry, although their constant names differ.
        private const val RESULTS_TEXT = "resultsText"
        private const val METER_READING_RESULTS_BOTTOM_TEXT_1 = "resultsBottomText1"
        private const val METER_READING_RESULTS_BOTTOM_TEXT_2 = "resultsBottomText2"
    }
}
