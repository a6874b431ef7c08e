/*
 * Reads the sending-failure image, title and text from the tile's configuration at construction;
 * each property is non-null and falls back to an empty string.
 */
package de.galsator.oneWidgetAnylineErp.ui.config.page.sending.failure

import de.galsator.endiosone.foundation.model.tile.TileData

class SendingFailure(tileData: TileData) {
    val failureImage = tileData.configValue(FAILURE_IMAGE) ?: ""
    val failureTitle = tileData.configValue(FAILURE_TITLE) ?: ""
    val failureText = tileData.configValue(FAILURE_TEXT) ?: ""

    companion object Keys {
        private const val FAILURE_IMAGE = "failureImage"
        private const val FAILURE_TITLE = "failureTitle"
        private const val FAILURE_TEXT = "failureText"
    }
}
