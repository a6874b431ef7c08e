package de.galsator.oneWidgetAnyline.ui.config.page.sending.success

import de.galsator.endiosone.foundation.model.tile.TileData

/**
 * User interface configuration for the meter reading success step.
 */
class SendingSuccess(tileData: TileData) {
    /**
     * Values are read once at construction, and a missing key yields an empty string rather than
     * null.
     */
    val successImage: String =
        tileData.configValue(SUCCESS_IMAGE).orEmpty()

    val successTitle: String =
        tileData.configValue(SUCCESS_TITLE).orEmpty()

    val successText: String =
        tileData.configValue(SUCCESS_TEXT).orEmpty()

    /**
     * Unlike the other three, this key does not use the success prefix: it is looked up as
     * buttonTextEndScreen, so the configuration must use that exact name.
     */
    val buttonText: String =
        tileData.configValue(SUCCESS_BUTTON_TEXT).orEmpty()

    companion object Keys {
        private const val SUCCESS_IMAGE    = "successImage"
        private const val SUCCESS_TITLE    = "successTitle"
        private const val SUCCESS_TEXT     = "successText"
        private const val SUCCESS_BUTTON_TEXT = "buttonTextEndScreen"
    }
}
