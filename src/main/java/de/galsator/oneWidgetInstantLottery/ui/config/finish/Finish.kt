/*
 * Reads the finish screen's headline, description and image from a tile's configuration and stores
 * a missing value as an empty string. It also builds the lose and win sub-configurations from the
 * same tile data.
 */
package de.galsator.oneWidgetInstantLottery.ui.config.finish

import de.galsator.endiosone.foundation.model.tile.TileData
import de.galsator.oneWidgetInstantLottery.ui.config.finish.lose.Lose
import de.galsator.oneWidgetInstantLottery.ui.config.finish.win.Win

class Finish(
    tileData: TileData
) {
    val title = tileData.configValue(FINISH_HEADLINE) ?: ""
    val description = tileData.configValue(FINISH_DESCRIPTION) ?: ""
    val image = tileData.configValue(FINISH_IMAGE) ?: ""
    val lose: Lose
    val win: Win

    /**
     * Both child objects read only their own keys from this same tileData.
     */
    init {
        lose = Lose(tileData)
        win = Win(tileData)
    }

    companion object {
        private const val FINISH_HEADLINE = "finishHeadline"
        private const val FINISH_DESCRIPTION = "finishDescription"
        private const val FINISH_IMAGE= "finishImage"
    }
}
