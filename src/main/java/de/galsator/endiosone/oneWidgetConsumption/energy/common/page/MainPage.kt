/*
 * Reads the main screen's hint texts from tile configuration, one patience hint and three info
 * bubble texts. Each is read once at construction, and an absent entry becomes an empty string.
 */
package de.galsator.endiosone.oneWidgetConsumption.energy.common.page

import de.galsator.endiosone.foundation.model.tile.TileData

class MainPage(tileData: TileData) {

    companion object Keys {
        private const val KEY_PATIENCE_HINT = "patienceHint"
        private const val KEY_HINT_CONTRACT = "hintContract"
        private const val KEY_HINT_THUMBS_UP = "hintThumbsUp"
        private const val KEY_HINT_THUMBS_DOWN = "hintThumbsDown"
    }

    val patienceHint: String = tileData.configValue(KEY_PATIENCE_HINT).orEmpty()
    /**
     * The infoBubble properties are backed by the hint keys declared above, so a renamed key must
     * be changed there.
     */
    val infoBubbleContract: String = tileData.configValue(KEY_HINT_CONTRACT).orEmpty()
    val infoBubbleThumbsUp: String = tileData.configValue(KEY_HINT_THUMBS_UP).orEmpty()
    val infoBubbleThumbsDown: String = tileData.configValue(KEY_HINT_THUMBS_DOWN).orEmpty()
}
