/*
 * Holds the lose screen's title, image and description, read from a tile's configuration. A key
 * that yields null is stored as an empty string, so callers never see null.
 */
package de.galsator.oneWidgetInstantLottery.ui.config.finish.lose

import de.galsator.endiosone.foundation.model.tile.TileData

class Lose(
    tileData: TileData
) {
    val title = tileData.configValue(LOSER_TITLE) ?: ""
    val image = tileData.configValue(LOSER_IMAGE) ?: ""
    val description = tileData.configValue(LOSER_DESCRIPTION) ?: ""

    companion object {
        private const val LOSER_TITLE = "loserTitle"
        private const val LOSER_IMAGE = "loserImage"
        private const val LOSER_DESCRIPTION = "loserDescription"
    }
}
