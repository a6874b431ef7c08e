/*
 * Reads the title, description and image for the confirmation step from the tile's config under
 * fixed keys. An empty string is used wherever configValue returns null.
 */
package de.galsator.oneWidgetInstantLottery.ui.config.confirmation

import de.galsator.endiosone.foundation.model.tile.TileData

class Confirmation(
    tileData: TileData,
) {
    companion object {
        private const val HELPER_TITLE = "helperTitle"
        private const val HELPER_DESCRIPTION = "helperDescription"
        private const val HELPER_IMAGE = "helperImage"
    }

    val title = tileData.configValue(HELPER_TITLE) ?: ""
    val description = tileData.configValue(HELPER_DESCRIPTION) ?: ""
    val image = tileData.configValue(HELPER_IMAGE) ?: ""
}
