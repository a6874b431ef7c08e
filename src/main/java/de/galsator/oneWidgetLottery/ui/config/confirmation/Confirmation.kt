package de.galsator.oneWidgetLottery.ui.config.confirmation

import de.galsator.endiosone.foundation.model.tile.TileData

/**
 * Holds all information for the ui.
 */
class Confirmation(tileData: TileData) {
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
        title = tileData.configValue(HELPER_TITLE) ?: ""
        description = tileData.configValue(HELPER_DESCRIPTION) ?: ""
        image = tileData.configValue(HELPER_IMAGE) ?: ""
    }

    /**
     * This screen's keys use the "helper" prefix, not "confirmation".
     */
    companion object {
        private const val HELPER_TITLE = "helperTitle"
        private const val HELPER_DESCRIPTION = "helperDescription"
        private const val HELPER_IMAGE = "helperImage"
    }
}
