/*
 * Reads the help page title and image from the tile configuration; either property stays null when
 * the tile lacks that key.
 */
package de.galsator.oneWidgetAnyline.ui.config.page.help

import de.galsator.endiosone.foundation.model.tile.TileData

class Help(tileData: TileData) {

    val title: String?
    val image: String?

    companion object {
        private const val HELP_TITLE = "helpTitle"
        private const val HELP_IMAGE = "helpImage"
    }

    init {
        title = tileData.configValue(HELP_TITLE)
        image = tileData.configValue(HELP_IMAGE)
    }

}
