/*
 * Collects the intro screen's texts, image and checkbox content from tile configuration, each read
 * once at construction. Absent entries become empty strings, so an emptiness check on this page
 * can test plain string emptiness instead of null.
 */
package de.galsator.endiosone.oneWidgetConsumption.energy.common.page

import de.galsator.endiosone.foundation.model.tile.TileData

class IntroPage(tileData: TileData) {

    companion object Keys {
        private const val KEY_TEXT_TITLE = "textTitle"
        private const val KEY_TEXT_DESCRIPTION = "textDescription"
        private const val KEY_INTRO_IMAGE = "introImage"
        private const val KEY_INTRO_CHECKBOX_ICON = "introCheckboxIcon"
        private const val KEY_INTRO_CHECKBOX_TEXT = "introCheckboxText"
    }

    /**
     * All five values are stored when the page is built; a later change to the tile data does not
     * change them.
     */
    val title: String = tileData.configValue(KEY_TEXT_TITLE).orEmpty()
    val description: String = tileData.configValue(KEY_TEXT_DESCRIPTION).orEmpty()
    val image: String = tileData.configValue(KEY_INTRO_IMAGE).orEmpty()
    val checkBoxIcon: String = tileData.configValue(KEY_INTRO_CHECKBOX_ICON).orEmpty()
    val checkBoxText: String = tileData.configValue(KEY_INTRO_CHECKBOX_TEXT).orEmpty()
}
