/*
 * Reads the two meter-ID page titles from the tile configuration and turns a missing value into an
 * empty string, so both properties are non-null.
 */
package de.galsator.oneWidgetAnyline.ui.config.page.meterid

import de.galsator.endiosone.foundation.model.tile.TileData

class MeterIdTitle(tileData: TileData)
{
    companion object Keys
    {
        private const val METER_ID_RESULTS_TITLE = "meterIdResultsTitle"
        private const val METER_ID_MANUAL_TITLE = "meterIdManualTitle"
    }

    val meterIdResultsTitle: String = tileData.configValue(METER_ID_RESULTS_TITLE) ?: ""
    val meterIdManualTitle: String = tileData.configValue(METER_ID_MANUAL_TITLE) ?: ""
}
