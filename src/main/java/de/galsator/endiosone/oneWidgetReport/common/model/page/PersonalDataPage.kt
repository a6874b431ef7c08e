/*
 * Reads the personal data page title and two flags that control whether personal data and feedback
 * are shown.
 */
package de.galsator.endiosone.oneWidgetReport.common.model.page

import de.galsator.endiosone.foundation.model.tile.TileData

class PersonalDataPage(tileData: TileData) {

    val title: String = tileData.configValue(Keys.KEY_PERSONAL_DATA_TITLE).orEmpty()
    /**
     * toBoolean is true only for "true", ignoring case, so "yes", "1" or a missing key all give
     * false.
     */
    val showPersonalData = tileData.configValue(Keys.KEY_PERSONAL_DATA)?.toBoolean() == true
    val showFeedback = tileData.configValue(Keys.KEY_FEEDBACK)?.toBoolean() == true

    private object Keys {
        const val KEY_PERSONAL_DATA = "personalData"
        const val KEY_FEEDBACK = "feedback"
        const val KEY_PERSONAL_DATA_TITLE = "personalDataTitle"
    }
}
