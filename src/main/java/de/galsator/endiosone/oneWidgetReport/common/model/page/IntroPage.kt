/*
 * Reads the intro page config: an image that stays null when absent, plus a title and description
 * that default to empty strings.
 */
package de.galsator.endiosone.oneWidgetReport.common.model.page

import de.galsator.endiosone.foundation.model.tile.TileData

class IntroPage(tileData: TileData) {

    val image = tileData.configValue(Keys.KEY_INTRO_IMAGE)
    val title = tileData.configValue(Keys.KEY_TEXT_TITLE).orEmpty()
    val description = tileData.configValue(Keys.KEY_TEXT_DESCRIPTION).orEmpty()

    private object Keys {
        const val KEY_INTRO_IMAGE = "introImage"
        const val KEY_TEXT_TITLE = "textTitle"
        const val KEY_TEXT_DESCRIPTION = "textDescription"
    }
}
