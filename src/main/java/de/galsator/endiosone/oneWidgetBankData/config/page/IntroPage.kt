/*
 * Reads the intro screen's title, subtitle, description, image and button caption from the tile
 * config once at construction.
 */
package de.galsator.endiosone.oneWidgetBankData.config.page

import de.galsator.endiosone.foundation.model.tile.TileData

class IntroPage(tileData: TileData) {
    val title = tileData.configValue(Keys.KEY_INTRO_TITLE).orEmpty()
    val subTitle = tileData.configValue(Keys.KEY_INTRO_SUB_TITLE).orEmpty()
    val description = tileData.configValue(Keys.KEY_INTRO_DESCRIPTION).orEmpty()
    /**
     * The only field here without an orEmpty fallback, so it is null when the key is missing and
     * callers must handle a nullable image.
     */
    val image = tileData.configValue(Keys.KEY_INTRO_IMAGE)
    val button = tileData.configValue(Keys.KEY_INTRO_BUTTON).orEmpty()

    private object Keys {
        const val KEY_INTRO_TITLE: String = "noBankdataTitle"
        const val KEY_INTRO_SUB_TITLE: String = "noBankdataSubtitle"
        const val KEY_INTRO_DESCRIPTION: String = "noBankdataDescription"
        const val KEY_INTRO_IMAGE: String = "noBankdataImage"
        const val KEY_INTRO_BUTTON: String = "noBankdataButton"
    }
}
