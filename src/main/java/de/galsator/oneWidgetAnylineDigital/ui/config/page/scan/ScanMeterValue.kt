/*
 * Copies the camera value page's title and text out of a tile's configuration at construction, so
 * later changes to that configuration are not seen.
 */
package de.galsator.oneWidgetAnylineDigital.ui.config.page.scan

import de.galsator.endiosone.foundation.model.tile.TileData

class ScanMeterValue(tileData: TileData) {

    val cameraValueTitle = tileData.configValue(CAMERA_VALUE_TITLE) ?: ""
    val cameraValueText = tileData.configValue(CAMERA_VALUE_TEXT) ?: ""

    companion object Keys {
        private const val CAMERA_VALUE_TEXT = "cameraValueText"
        private const val CAMERA_VALUE_TITLE = "cameraValueTitle"
    }
}
