/*
 * Reads the meter-value camera screen's title and text from the tile configuration in init and
 * turns each missing key into an empty string.
 */
package de.galsator.oneWidgetAnyline.ui.config.page.scan

import de.galsator.endiosone.foundation.model.tile.TileData

class ScanMeterValue(tileData: TileData) {

    val cameraValueTitle: String
    val cameraValueText: String

    companion object Keys {
        private const val CAMERA_VALUE_TITLE = "cameraValueTitle"
        private const val CAMERA_VALUE_TEXT = "cameraValueText"
    }

    init {
        cameraValueTitle = tileData.configValue(CAMERA_VALUE_TITLE) ?: ""
        cameraValueText = tileData.configValue(CAMERA_VALUE_TEXT) ?: ""
    }
}
