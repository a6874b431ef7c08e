/*
 * Holds the success screen's image, title, text and button label. All are read once from the tile
 * configuration, and null lookups are replaced by empty strings.
 */
package de.galsator.oneWidgetAnylineDigital.ui.config.page.sending.success

import de.galsator.endiosone.foundation.model.tile.TileData

class SendingSuccess(tileData: TileData) {

    val successImage = tileData.configValue(SUCCESS_IMAGE) ?: ""
    val successTitle = tileData.configValue(SUCCESS_TITLE) ?: ""
    val successText = tileData.configValue(SUCCESS_TEXT) ?: ""
    val buttonText = tileData.configValue(SUCCESS_BUTTON_TEXT) ?: ""

    companion object Keys {
        /**
         * The button label is stored under buttonTextEndScreen, not under a key with the success
         * prefix.
         */
        private const val SUCCESS_BUTTON_TEXT = "buttonTextEndScreen"
        private const val SUCCESS_IMAGE = "successImage"
        private const val SUCCESS_TEXT = "successText"
        private const val SUCCESS_TITLE = "successTitle"
    }
}
