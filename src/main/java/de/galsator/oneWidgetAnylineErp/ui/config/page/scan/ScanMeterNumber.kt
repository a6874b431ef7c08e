/*
 * Reads five texts for the meter-number scan step from the tile's configuration once, at
 * construction, so a later configuration change needs a new instance.
 */
package de.galsator.oneWidgetAnylineErp.ui.config.page.scan

import de.galsator.endiosone.foundation.model.tile.TileData

class ScanMeterNumber(tileData: TileData) {
    /**
     * A missing key yields an empty string, so callers cannot tell an absent entry from one set to
     * empty.
     */
    val meterIdTitle = tileData.configValue(METER_ID_TITLE) ?: ""
    val meterIdSuccessText = tileData.configValue(METER_ID_SUCCESS_TEXT) ?: ""
    val meterIdSuccessTitle = tileData.configValue(METER_ID_SUCCESS_TITLE) ?: ""
    val meterIdFailureTitle = tileData.configValue(METER_ID_FAILURE_TITLE) ?: ""
    val meterIdFailureText = tileData.configValue(METER_ID_FAILURE_TEXT) ?: ""

    companion object Keys {
        private const val METER_ID_TITLE = "meterIdTitle"
        private const val METER_ID_SUCCESS_TEXT = "meterIdSuccessText"
        private const val METER_ID_SUCCESS_TITLE = "meterIdSuccessTitle"
        private const val METER_ID_FAILURE_TITLE = "meterIdFailureTitle"
        private const val METER_ID_FAILURE_TEXT = "meterIdFailureText"
    }
}
