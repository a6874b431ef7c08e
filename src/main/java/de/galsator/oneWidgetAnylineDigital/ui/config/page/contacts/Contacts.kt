/*
 * Reads the contact page's title, text and policy from tile config, with missing values becoming
 * empty strings, and parses the contact list.
 */
package de.galsator.oneWidgetAnylineDigital.ui.config.page.contacts

import de.galsator.endiosone.foundation.model.tile.TileData

class Contacts(tileData: TileData) {

    val title = tileData.configValue(CONTACT_DATA_TITLE).orEmpty()
    val subtitle = tileData.configValue(CONTACT_DATA_TEXT).orEmpty()
    val contactDataPolicy = tileData.configValue(CONTACT_DATA_POLICY).orEmpty()
    val contacts = tileData.configValues.getContactData()
    /**
     * Contacts with no optional flag count as mandatory.
     */
    val mandatoryContactsSize = contacts.count { !it.isOptional }

    companion object {
        private const val CONTACT_DATA_TITLE = "contactDataTitle"
        private const val CONTACT_DATA_TEXT = "contactDataText"
        private const val CONTACT_DATA_POLICY = "contactDataPolicy"
    }
}
