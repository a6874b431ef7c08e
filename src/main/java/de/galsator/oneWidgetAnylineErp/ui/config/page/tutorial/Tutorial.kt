/*
 * Reads the tutorial title and text plus a tip text and tip image from the tile's configuration
 * once at construction, each defaulting to an empty string when missing.
 */
package de.galsator.oneWidgetAnylineErp.ui.config.page.tutorial

import de.galsator.endiosone.foundation.model.tile.TileData

class Tutorial(tileData: TileData) {
    val tutorialTitle = tileData.configValue(TUTORIAL_TITLE) ?: ""
    val tutorialText = tileData.configValue(TUTORIAL_TEXT) ?: ""
    val tipText = tileData.configValue(TIP_TEXT) ?: ""
    val tipImage = tileData.configValue(TIP_IMAGE) ?: ""

    companion object Keys {
        private const val TUTORIAL_TITLE = "tutorialTitle"
        private const val TUTORIAL_TEXT = "tutorialText"
        private const val TIP_TEXT = "tipText"
        private const val TIP_IMAGE = "tipImage"
    }
}
