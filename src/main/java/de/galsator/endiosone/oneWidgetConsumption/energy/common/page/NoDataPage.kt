/*
 * Reads the content shown when there are no meter readings from tile configuration once at
 * construction: texts, an image and a button label.
 */
package de.galsator.endiosone.oneWidgetConsumption.energy.common.page

import de.galsator.endiosone.foundation.model.tile.TileData

class NoDataPage(tileData: TileData) {

    companion object Keys {
        private const val KEY_NO_DATA_IMAGE = "noMeterReadingsImage"
        private const val KEY_NO_DATA_TITLE = "noMeterReadingsTitle"
        private const val KEY_NO_DATA_TEXT = "noMeterReadingsText"
        private const val KEY_NO_DATA_BUTTON = "noMeterReadingsButton"
    }

    /**
     * Each property reads its own key, so declaration order here need not match the order in Keys.
     */
    val title: String = tileData.configValue(KEY_NO_DATA_TITLE).orEmpty()
    val image: String = tileData.configValue(KEY_NO_DATA_IMAGE).orEmpty()
    val text: String = tileData.configValue(KEY_NO_DATA_TEXT).orEmpty()
    val button: String = tileData.configValue(KEY_NO_DATA_BUTTON).orEmpty()
}
