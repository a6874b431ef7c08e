/*
 * Reads the camera ID page's title and text from a tile's configuration once, when the object is
 * constructed.
 */
package de.galsator.oneWidgetAnylineDigital.ui.config.page.scan

import de.galsator.endiosone.foundation.model.tile.TileData

class ScanMeterId(tileData: TileData) {

    /**
     * A null lookup becomes an empty string.
     */
    val cameraIdTitle = tileData.configValue(CAMERA_ID_TITLE) ?: ""
    val cameraIdText = tileData.configValue(CAMERA_TD_TEXT) ?: ""

    companion object Keys {
        private const val CAMERA_ID_TITLE = "cameraIdTitle"
        private const val CAMERA_TD_TEXT = "cameraIdText"
    }
}
