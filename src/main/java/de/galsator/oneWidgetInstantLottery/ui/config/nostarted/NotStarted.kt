/*
 * Holds the title, image and description shown before the lottery starts, read from a tile's
 * configuration under the preLottery keys. A null value is stored as an empty string.
 */
package de.galsator.oneWidgetInstantLottery.ui.config.nostarted

import de.galsator.endiosone.foundation.model.tile.TileData

class NotStarted(
    tileData: TileData
) {
    val notStartedTitle = tileData.configValue(PRE_LOTTERY_TITLE) ?: ""
    val notStartedImage = tileData.configValue(PRE_LOTTERY_IMAGE) ?: ""
    val notStartedDescription = tileData.configValue(PRE_LOTTERY_DESCRIPTION) ?: ""

    companion object {
        private const val PRE_LOTTERY_TITLE = "preLotteryHeadline"
        private const val PRE_LOTTERY_IMAGE = "preLotteryImage"
        private const val PRE_LOTTERY_DESCRIPTION = "preLotteryDescription"
    }
}
