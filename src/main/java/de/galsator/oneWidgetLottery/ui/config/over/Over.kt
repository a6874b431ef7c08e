/*
 * Reads the post-lottery headline, image and description from the tile's config at construction,
 * with an empty string for each absent key.
 */
package de.galsator.oneWidgetLottery.ui.config.over

import de.galsator.endiosone.foundation.model.tile.TileData

class Over(tileData: TileData) {

    /**
     * The title comes from the "postLotteryHeadline" key.
     */
    val overTitle: String = tileData.configValue(POST_LOTTERY_TITLE) ?: ""
    val overImage: String = tileData.configValue(POST_LOTTERY_IMAGE) ?: ""
    val overDescription: String = tileData.configValue(POST_LOTTERY_DESCRIPTION) ?: ""

    companion object {
        private const val POST_LOTTERY_TITLE = "postLotteryHeadline"
        private const val POST_LOTTERY_DESCRIPTION = "postLotteryDescription"
        private const val POST_LOTTERY_IMAGE = "postLotteryImage"
    }
}
