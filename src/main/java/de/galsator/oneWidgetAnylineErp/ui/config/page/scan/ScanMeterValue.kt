/*
 * Reads the camera-value title and text from the tile's configuration once at construction, using
 * an empty string for any key without a value.
 */
package de.galsator.oneWidgetAnylineErp.ui.config.page.scan

import de.galsator.endiosone.foundation.model.tile.TileData

class ScanMeterValue(tileData: TileData) {
    val cameraValueTitle = tileData.configValue(CAMERA_VALUE_TITLE) ?: ""
    val cameraValueText = tileData.configValue(CAMERA_VALUE_TEXT) ?: ""

    companion object Keys {
        private const val CAMERA_VALUE_TITLE = "cameraValueTitle"
        private const val CAMERA_VALUE_TEXT = "cameraValueText"
    }
}
