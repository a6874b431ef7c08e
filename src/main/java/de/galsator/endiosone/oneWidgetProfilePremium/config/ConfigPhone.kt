/*
 * Maps a phone type code to the icon and title configured for it on the tile. Ten values, an icon
 * and a title for each of five types, are read once at construction and default to empty strings.
 * getTitle and getIcon switch on the same codes, so both must be updated together when a type is
 * added.
 */
package de.galsator.endiosone.oneWidgetProfilePremium.config

import de.galsator.endiosone.foundation.model.tile.TileData

class ConfigPhone (tileData: TileData) {
    companion object {
        const val PHONE_TYPE_MOBILE = "MOBILE"
        const val PHONE_TYPE_FAX = "FAX"
        const val PHONE_TYPE_HOME = "HOME"
        const val PHONE_TYPE_WORK = "WORK"
        const val PHONE_TYPE_OTHER = "OTHER"
    }

    private val phoneOtherIcon = tileData.configValue("phoneOtherIcon") ?: ""
    private val phoneOtherTitle = tileData.configValue("phoneOtherTitle") ?: ""

    private val phoneFaxIcon = tileData.configValue("phoneFaxIcon") ?: ""
    private val phoneFaxTitle = tileData.configValue("phoneFaxTitle") ?: ""

    private val phoneHomeIcon = tileData.configValue("phoneHomeIcon") ?: ""
    private val phoneHomeTitle = tileData.configValue("phoneHomeTitle") ?: ""

    private val phoneMobileIcon = tileData.configValue("phoneMobileIcon") ?: ""
    private val phoneMobileTitle = tileData.configValue("phoneMobileTitle") ?: ""

    private val phoneWorkIcon = tileData.configValue("phoneWorkIcon") ?: ""
    private val phoneWorkTitle = tileData.configValue("phoneWorkTitle") ?: ""

    fun getTitle(type: String?) : String {
        // Exact, case-sensitive match: "FAX" yields phoneFaxTitle, while null, "OTHER" or an
        // unknown code like "mobile" yields phoneOtherTitle.
        return when(type) {
            PHONE_TYPE_MOBILE -> phoneMobileTitle
            PHONE_TYPE_FAX -> phoneFaxTitle
            PHONE_TYPE_HOME -> phoneHomeTitle
            PHONE_TYPE_WORK -> phoneWorkTitle
            else -> phoneOtherTitle
        }
    }

    /**
     * Same branching as getTitle, so "HOME" gives phoneHomeIcon and anything unmatched gives
     * phoneOtherIcon.
     */
    fun getIcon(type: String?) : String {
        return when(type) {
            PHONE_TYPE_MOBILE -> phoneMobileIcon
            PHONE_TYPE_FAX -> phoneFaxIcon
            PHONE_TYPE_HOME -> phoneHomeIcon
            PHONE_TYPE_WORK -> phoneWorkIcon
            else -> phoneOtherIcon
        }
    }
}
