package de.galsator.oneWidgetLottery.ui.config.finish

import de.galsator.endiosone.foundation.model.tile.TileData

/**
 * Holds all information for the ui.
 */
class Finish(tileData: TileData) {

    /**
     * Title of the screen.
     */
    val title: String

    /**
     * Description of the screen.
     */
    val description: String

    /**
     * Image of the screen.
     */
    val image: String

    /**
     * A missing key becomes an empty string, so these fields are never null and the UI must treat
     * "" as absent.
     */
    init {
        title = tileData.configValue(FINISH_HEADLINE) ?: ""
        description = tileData.configValue(FINISH_DESCRIPTION) ?: ""
        image = tileData.configValue(FINISH_IMAGE) ?: ""
    }

    companion object {
        /**
         * The title is read from the "headline" key.
         */
        private const val FINISH_HEADLINE = "finishHeadline"
        private const val FINISH_DESCRIPTION = "finishDescription"
        private const val FINISH_IMAGE = "finishImage"
    }
}
