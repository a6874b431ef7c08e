/*
 * Reads the welcome page's image, title and description from the tile's config values once, when
 * the object is built.
 */
package de.galsator.oneWidgetAnylineErp.ui.config.page.welcome

import de.galsator.endiosone.foundation.model.tile.TileData

class Welcome(tileData: TileData) {
    companion object Keys {
        private const val INTRO_IMAGE = "introImage"
        private const val TEXT_TITLE = "textTitle"
        private const val TEXT_DESCRIPTION = "textDescription"
    }

    /**
     * Both null and empty values become null here and for the description, while the title falls
     * back to an empty string instead.
     */
    val welcomeImage = tileData.configValue(INTRO_IMAGE).takeUnless { it.isNullOrEmpty() }
    val welcomeTitle = tileData.configValue(TEXT_TITLE).orEmpty()
    val welcomeDescription = tileData.configValue(TEXT_DESCRIPTION).takeUnless { it.isNullOrEmpty() }

}
