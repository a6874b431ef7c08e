/*
 * Holds the help screen's image and title, both read from tile configuration when constructed;
 * each absent entry becomes an empty string, so callers never see null.
 */
package de.galsator.endiosone.oneWidgetConsumption.energy.common.page

import de.galsator.endiosone.foundation.model.tile.TileData

class HelpPage(tileData: TileData) {

    companion object Keys {
        private const val KEY_HELP_IMAGE = "helpImage"
        private const val KEY_HELP_TITLE = "helpTitle"
    }

    val image: String = tileData.configValue(KEY_HELP_IMAGE).orEmpty()
    val title: String = tileData.configValue(KEY_HELP_TITLE).orEmpty()
}
