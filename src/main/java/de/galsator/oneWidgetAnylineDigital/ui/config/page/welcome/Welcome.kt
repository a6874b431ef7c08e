/*
 * Reads the welcome page's image, title and description from a tile's configuration once, at
 * construction.
 */
package de.galsator.oneWidgetAnylineDigital.ui.config.page.welcome

import de.galsator.endiosone.foundation.model.tile.TileData

class Welcome(tileData: TileData) {
    companion object Keys {
        private const val INTRO_IMAGE = "introImage"
        private const val TEXT_TITLE = "textTitle"
        private const val TEXT_DESCRIPTION = "textDescription"
    }
    /**
     * ifEmpty { null } turns both a missing and an empty value into null, while the title falls
     * back to "".
     */
    val welcomeImage = tileData.configValue(INTRO_IMAGE)?.ifEmpty { null }
    val welcomeTitle = tileData.configValue(TEXT_TITLE).orEmpty()
    val welcomeDescription = tileData.configValue(TEXT_DESCRIPTION)?.ifEmpty { null }
}
