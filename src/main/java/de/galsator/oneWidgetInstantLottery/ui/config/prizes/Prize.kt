/*
 * Reads one prize's title, image, description and description URL from the tile configuration
 * once, at construction.
 */
package de.galsator.oneWidgetInstantLottery.ui.config.prizes

import de.galsator.endiosone.foundation.model.tile.TileData

class Prize(tileData: TileData) {

    val prizeTitle: String
    val prizeImage: String
    val prizeDescription: String
    val prizeDescriptionUrl: String

    /**
     * Only the prize1 keys are read. Any null lookup is stored as an empty string, so all four
     * properties are non-null.
     */
    init {
        prizeTitle = tileData.configValue(TITLE) ?: ""
        prizeImage = tileData.configValue(IMAGE) ?: ""
        prizeDescription = tileData.configValue(DESCRIPTION) ?: ""
        prizeDescriptionUrl = tileData.configValue(DESCRIPTION_URL) ?: ""
    }


    companion object {
        private const val TITLE = "prize1Title"
        private const val IMAGE = "prize1Image"
        private const val DESCRIPTION = "prize1Description"
        private const val DESCRIPTION_URL = "prize1DescriptionURL"
    }
}
