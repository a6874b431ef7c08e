/*
 * Reads the start screen's button label from the tile config, falling back to empty text when
 * configValue returns null.
 */
package de.galsator.oneWidgetInstantLottery.ui.config.start

import de.galsator.endiosone.foundation.model.tile.TileData

class Start(tileData: TileData) {

    companion object {
        private const val BUTTON_TEXT_START_SCREEN = "buttonTextStartScreen"
    }

    val buttonText: String = tileData.configValue(BUTTON_TEXT_START_SCREEN) ?: ""
}
