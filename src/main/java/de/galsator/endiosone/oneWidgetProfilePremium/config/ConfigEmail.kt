/*
 * Maps an email type code to the icon and title configured for it on the tile. All six values are
 * read once at construction with empty-string defaults. getTitle and getIcon branch on the same
 * codes, so a type's icon and title always come from the same group.
 */
package de.galsator.endiosone.oneWidgetProfilePremium.config

import de.galsator.endiosone.foundation.model.tile.TileData

class ConfigEmail (tileData: TileData) {
    companion object {
        const val EMAIL_TYPE_PRIVATE = "PRIVATE"
        const val EMAIL_TYPE_WORK = "WORK"
        const val EMAIL_TYPE_OTHER = "OTHER"
    }

    private val emailOtherIcon = tileData.configValue("emailOtherIcon") ?: ""
    private val emailOtherTitle = tileData.configValue("emailOtherTitle") ?: ""

    private val emailPrivateIcon = tileData.configValue("emailPrivateIcon") ?: ""
    private val emailPrivateTitle = tileData.configValue("emailPrivateTitle") ?: ""

    private val emailWorkIcon = tileData.configValue("emailWorkIcon") ?: ""
    private val emailWorkTitle = tileData.configValue("emailWorkTitle") ?: ""

    fun getTitle(type: String?) : String {
        // Matching is exact and case-sensitive; null, "OTHER" or any unknown code such as
        // "private" falls to the other values.
        return when(type) {
            EMAIL_TYPE_PRIVATE -> emailPrivateTitle
            EMAIL_TYPE_WORK -> emailWorkTitle
            else -> emailOtherTitle
        }
    }

    fun getIcon(type: String?) : String {
        return when(type) {
            EMAIL_TYPE_PRIVATE -> emailPrivateIcon
            EMAIL_TYPE_WORK -> emailWorkIcon
            else -> emailOtherIcon
        }
    }
}
