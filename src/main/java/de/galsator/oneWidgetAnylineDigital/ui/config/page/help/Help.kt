/*
 * Reads the help title and image from a tile's config.
 */
package de.galsator.oneWidgetAnylineDigital.ui.config.page.help

import de.galsator.endiosone.foundation.model.tile.TileData

class Help(tileData: TileData) {
    /**
     * There is no orEmpty here, so both fields stay null when configValue returns null.
     */
    val title: String? = tileData.configValue(HELP_TITLE)
    val image: String? = tileData.configValue(HELP_IMAGE)

    companion object {
        private const val HELP_TITLE = "helpTitle"
        private const val HELP_IMAGE = "helpImage"
    }
}
