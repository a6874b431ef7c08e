/*
 * Gathers four page titles from a tile's configuration: manual entry and results, for both the
 * meter ID and the meter reading.
 */
package de.galsator.oneWidgetAnylineDigital.ui.config.page.titles

import de.galsator.endiosone.foundation.model.tile.TileData

class Titles(tileData: TileData) {

    /**
     * Each title is read once here, and a null lookup leaves an empty string, so callers need no
     * null checks.
     */
    val meterIdManual = tileData.configValue(METER_ID_MANUAL_TITLE) ?: ""
    val meterIdResults = tileData.configValue(METER_ID_RESULTS_TITLE) ?: ""
    val meterReadingManual = tileData.configValue(METER_READING_MANUAL_TITLE) ?: ""
    val meterReadingResults = tileData.configValue(METER_READING_RESULTS_TITLE) ?: ""

    companion object Keys {
        private const val METER_ID_MANUAL_TITLE = "meterIdManualTitle"
        private const val METER_ID_RESULTS_TITLE = "meterIdResultsTitle"
        private const val METER_READING_MANUAL_TITLE = "meterReadingManualTitle"
        private const val METER_READING_RESULTS_TITLE = "meterReadingResultsTitle"
    }
}
