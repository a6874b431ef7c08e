/*
 * Holds the win screen's title and description, read from a tile's configuration under the keys
 * winnerPreTitle and winnerPreDescription, with empty strings as defaults.
 */
package de.galsator.oneWidgetInstantLottery.ui.config.finish.win

import de.galsator.endiosone.foundation.model.tile.TileData

class Win(
    tileData: TileData
) {
    val title = tileData.configValue(WINNER_TITLE) ?: ""
    val description = tileData.configValue(WINNER_DESCRIPTION) ?: ""

    companion object {
        private const val WINNER_TITLE = "winnerPreTitle"
        private const val WINNER_DESCRIPTION = "winnerPreDescription"
    }
}
