package de.galsator.oneWidgetAnyline.ui.config.page.titles

import de.galsator.endiosone.foundation.model.tile.TileData

/**
 * Title texts for the manual and result views of meter id and meter reading.
 */
class Titles(tileData: TileData) {
    /**
     * Each title is looked up once during construction, and an absent key gives an empty string,
     * so the view gets a non-null value even when no title is configured.
     */
    val meterIdManual: String =
        tileData.configValue(METER_ID_MANUAL_TITLE).orEmpty()

    val meterIdResults: String =
        tileData.configValue(METER_ID_RESULTS_TITLE).orEmpty()

    val meterReadingManual: String =
        tileData.configValue(METER_READING_MANUAL_TITLE).orEmpty()

    val meterReadingResults: String =
        tileData.configValue(METER_READING_RESULTS_TITLE).orEmpty()

    /**
     * The key strings must match the names in the tile configuration exactly; changing a
     * constant's value turns the matching title into an empty string if that key is not found.
     */
    companion object Keys {
        private const val METER_ID_MANUAL_TITLE           = "meterIdManualTitle"
        private const val METER_ID_RESULTS_TITLE          = "meterIdResultsTitle"
        private const val METER_READING_MANUAL_TITLE      = "meterReadingManualTitle"
        private const val METER_READING_RESULTS_TITLE     = "meterReadingResultsTitle"
    }
}
