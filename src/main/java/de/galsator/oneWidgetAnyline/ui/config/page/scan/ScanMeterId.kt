/*
 * Reads the meter-ID camera screen's title and text from the tile configuration and turns each
 * missing key into an empty string.
 */
package de.galsator.oneWidgetAnyline.ui.config.page.scan

import de.galsator.endiosone.foundation.model.tile.TileData

class ScanMeterId(tileData: TileData) {

    companion object Keys {
        private const val CAMERA_ID_TITLE = "cameraIdTitle"
        private const val CAMERA_TD_TEXT = "cameraIdText"
    }

    val cameraIdTitle: String = tileData.configValue(CAMERA_ID_TITLE) ?: ""
    val cameraIdText: String = tileData.configValue(CAMERA_TD_TEXT) ?: ""
}
