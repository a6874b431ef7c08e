/*
 * Holds the help page's title and image value as read from the tile config, either null when
 * configValue returns none.
 */
package de.galsator.oneWidgetAnylineErp.ui.config.page.help

import de.galsator.endiosone.foundation.model.tile.TileData

class Help(tileData: TileData) {
    companion object {
        private const val HELP_TITLE = "helpTitle"
        private const val HELP_IMAGE = "helpImage"
    }

    val title: String? = tileData.configValue(HELP_TITLE)
    val image: String? = tileData.configValue(HELP_IMAGE)
}
