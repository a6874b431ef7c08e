/*
 * Holds the failure screen's image, title and text. Each is read from the tile configuration at
 * construction and defaults to an empty string when the lookup returns null.
 */
package de.galsator.oneWidgetAnylineDigital.ui.config.page.sending.failure

import de.galsator.endiosone.foundation.model.tile.TileData

class SendingFailure(tileData: TileData) {

    val failureImage = tileData.configValue(FAILURE_IMAGE) ?: ""
    val failureTitle = tileData.configValue(FAILURE_TITLE) ?: ""
    val failureText = tileData.configValue(FAILURE_TEXT) ?: ""

    companion object Keys {
        private const val FAILURE_IMAGE = "failureImage"
        private const val FAILURE_TEXT = "failureText"
        private const val FAILURE_TITLE = "failureTitle"
    }
}
