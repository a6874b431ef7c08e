/*
 * Reads the sending-success image, title and text from the tile's configuration at construction,
 * each falling back to an empty string when its key has no value.
 */
package de.galsator.oneWidgetAnylineErp.ui.config.page.sending.success

import de.galsator.endiosone.foundation.model.tile.TileData

class SendingSuccess(tileData: TileData) {
    val successImage = tileData.configValue(SUCCESS_IMAGE) ?: ""
    val successTitle = tileData.configValue(SUCCESS_TITLE) ?: ""
    val successText = tileData.configValue(SUCCESS_TEXT) ?: ""

    companion object Keys {
        private const val SUCCESS_IMAGE = "successImage"
        private const val SUCCESS_TITLE = "successTitle"
        private const val SUCCESS_TEXT = "successText"
    }
}
