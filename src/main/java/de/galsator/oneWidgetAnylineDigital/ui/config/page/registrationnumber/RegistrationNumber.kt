/*
 * Reads the registration number page's title, description and bottom text from a tile's config
 * when constructed. Each value becomes an empty string when configValue returns null, so all three
 * fields are non-null Strings.
 */
package de.galsator.oneWidgetAnylineDigital.ui.config.page.registrationnumber

import de.galsator.endiosone.foundation.model.tile.TileData

class RegistrationNumber(tileData: TileData) {
    val title: String = tileData.configValue(REGISTRATION_NUMBER_TITLE).orEmpty()
    val description: String = tileData.configValue(REGISTRATION_NUMBER_DESCRIPTION).orEmpty()
    val bottomText: String = tileData.configValue(REGISTRATION_NUMBER_BOTTOM_TEXT).orEmpty()

    companion object {
        private const val REGISTRATION_NUMBER_TITLE = "registrationNumberTitle"
        private const val REGISTRATION_NUMBER_DESCRIPTION = "registrationNumberDescription"
        private const val REGISTRATION_NUMBER_BOTTOM_TEXT = "registrationNumberBottomText"
    }
}
