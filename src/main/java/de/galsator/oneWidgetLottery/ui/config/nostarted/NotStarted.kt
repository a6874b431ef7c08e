/*
 * Reads the pre-lottery headline, image and description from the tile's config at construction,
 * with an empty string for each key that is absent.
 */
package de.galsator.oneWidgetLottery.ui.config.nostarted

import de.galsator.endiosone.foundation.model.tile.TileData

class NotStarted(tileData: TileData) {
    /**
     * The title comes from the "preLotteryHeadline" key.
     */
    val notStartedTitle: String = tileData.configValue(PRE_LOTTERY_TITLE) ?: ""
    val notStartedImage: String = tileData.configValue(PRE_LOTTERY_IMAGE) ?: ""
    val notStartedDescription: String = tileData.configValue(PRE_LOTTERY_DESCRIPTION) ?: ""

    companion object {
        private const val PRE_LOTTERY_DESCRIPTION = "preLotteryDescription"
        private const val PRE_LOTTERY_TITLE = "preLotteryHeadline"
        private const val PRE_LOTTERY_IMAGE = "preLotteryImage"
    }
}
