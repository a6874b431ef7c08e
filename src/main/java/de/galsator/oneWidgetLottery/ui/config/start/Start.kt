/*
 * Reads the start screen's button text from the tile configuration, falling back to an empty
 * string when absent.
 */
package de.galsator.oneWidgetLottery.ui.config.start

import de.galsator.endiosone.foundation.model.tile.TileData

class Start(tileData: TileData) {
    val buttonText: String = tileData.configValue(BUTTON_TEXT_START_SCREEN).orEmpty()

    companion object {
        private const val BUTTON_TEXT_START_SCREEN = "buttonTextStartScreen"
    }
}
