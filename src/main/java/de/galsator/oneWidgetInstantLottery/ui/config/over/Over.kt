/*
 * Holds the title, image and description shown after the lottery, read from a tile's configuration
 * under the postLottery keys. A null value is replaced with an empty string.
 */
package de.galsator.oneWidgetInstantLottery.ui.config.over

import de.galsator.endiosone.foundation.model.tile.TileData

class Over(
    tileData: TileData
) {
    val overTitle = tileData.configValue(POST_LOTTERY_TITLE) ?: ""
    val overImage = tileData.configValue(POST_LOTTERY_IMAGE) ?: ""
    val overDescription = tileData.configValue(POST_LOTTERY_DESCRIPTION) ?: ""

    companion object {
        private const val POST_LOTTERY_TITLE = "postLotteryHeadline"
        private const val POST_LOTTERY_IMAGE = "postLotteryImage"
        private const val POST_LOTTERY_DESCRIPTION = "postLotteryDescription"
    }
}
