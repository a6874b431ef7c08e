package de.galsator.oneWidgetAnyline.ui.config.page.sending.failure

import de.galsator.endiosone.foundation.model.tile.TileData

/**
 * User interface configuration for the meter reading failure step.
 */
class SendingFailure(tileData: TileData) {
    /**
     * Each property reads its key once, when the object is built, and a missing value becomes an
     * empty string through orEmpty, so callers never get null but must check for an empty string
     * themselves.
     */
    val failureImage: String =
        tileData.configValue(FAILURE_IMAGE).orEmpty()

    val failureTitle: String =
        tileData.configValue(FAILURE_TITLE).orEmpty()

    val failureText: String =
        tileData.configValue(FAILURE_TEXT).orEmpty()

    /**
     * These private key names must match the tile configuration exactly; a key that is not found
     * leaves its property empty.
     */
    companion object Keys {
        private const val FAILURE_IMAGE  = "failureImage"
        private const val FAILURE_TITLE  = "failureTitle"
        private const val FAILURE_TEXT   = "failureText"
    }
}
