/*
 * Reads the meter ID results and manual titles from a tile's config; each becomes an empty string
 * when configValue returns null.
 */
package de.galsator.oneWidgetAnylineDigital.ui.config.page.meterid

import de.galsator.endiosone.foundation.model.tile.TileData

class MeterIdTitle(tileData: TileData) {
    val meterIdResultsTitle: String = tileData.configValue(METER_ID_RESULTS_TITLE).orEmpty()
    val meterIdManualTitle: String = tileData.configValue(METER_ID_MANUAL_TITLE).orEmpty()

    companion object Keys {
        private const val METER_ID_RESULTS_TITLE = "meterIdResultsTitle"
        private const val METER_ID_MANUAL_TITLE = "meterIdManualTitle"
    }
}
