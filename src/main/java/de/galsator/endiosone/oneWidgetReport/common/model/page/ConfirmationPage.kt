/*
 * Holds the summary page title read from the tile config, or an empty string when the key is
 * absent.
 */
package de.galsator.endiosone.oneWidgetReport.common.model.page

import de.galsator.endiosone.foundation.model.tile.TileData

class ConfirmationPage(tileData: TileData) {

    val title: String = tileData.configValue(Keys.KEY_SUMMARY_TITLE).orEmpty()

    private object Keys {
        const val KEY_SUMMARY_TITLE = "summaryTitle"
    }
}
