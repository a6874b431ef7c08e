/*
 * Holds the help screen's title and image read from the tile config, each falling back to an empty
 * string when its key is absent.
 */
package de.galsator.endiosone.oneWidgetBankData.config

import de.galsator.endiosone.foundation.model.tile.TileData

class BankDataHelpConfig(tileData: TileData) {

    val title = tileData.configValue(Keys.KEY_HELP_TITLE).orEmpty()
    val image = tileData.configValue(Keys.KEY_HELP_IMAGE).orEmpty()

    private object Keys {
        const val KEY_HELP_TITLE = "helpTitle"
        const val KEY_HELP_IMAGE = "helpImage"
    }
}
