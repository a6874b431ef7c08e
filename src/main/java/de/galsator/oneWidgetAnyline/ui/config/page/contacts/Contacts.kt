/*
 * Reads the contacts page's policy, title and text from the tile configuration, using an empty
 * string for any that are missing, and builds the contact entries with getContactData.
 */
package de.galsator.oneWidgetAnyline.ui.config.page.contacts

import de.galsator.endiosone.foundation.model.tile.TileData

class Contacts(tileData: TileData) {
    val contactDataPolicy = tileData.configValue(CONTACT_DATA_POLICY) ?: ""
    val title = tileData.configValue(CONTACT_DATA_TITLE) ?: ""
    val text = tileData.configValue(CONTACT_DATA_TEXT) ?: ""
    val contacts = tileData.configValues.getContactData()

    companion object {
        private const val CONTACT_DATA_POLICY = "contactDataPolicy"
        private const val CONTACT_DATA_TITLE = "contactDataTitle"
        private const val CONTACT_DATA_TEXT = "contactDataText"
    }
}
