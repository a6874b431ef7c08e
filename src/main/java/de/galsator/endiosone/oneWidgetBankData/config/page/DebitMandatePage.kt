/*
 * Reads the debit mandate screen's texts, checkbox label and icon, and button caption from the
 * tile config at construction, turning every missing key into an empty string.
 */
package de.galsator.endiosone.oneWidgetBankData.config.page

import de.galsator.endiosone.foundation.model.tile.TileData

class DebitMandatePage(tileData: TileData) {
    // Strings in Debit Mandate
    val navTitle = tileData.configValue(Keys.KEY_DEBIT_MANDATE_NAV_TITLE).orEmpty()
    val title = tileData.configValue(Keys.KEY_DEBIT_MANDATE_TITLE).orEmpty()
    val text = tileData.configValue(Keys.KEY_DEBIT_MANDATE_TEXT).orEmpty()
    val checkBoxText = tileData.configValue(Keys.KEY_DEBIT_MANDATE_CHECKBOX).orEmpty()
    /**
     * Kept as a string like the other values; an empty string here means the key was missing or
     * empty, so the caller has to cope with that rather than with null.
     */
    val checkBoxIcon = tileData.configValue(Keys.KEY_DEBIT_MANDATE_CHECKBOX_ICON).orEmpty()
    val button = tileData.configValue(Keys.KEY_DEBIT_MANDATE_BUTTON).orEmpty()

    private object Keys {
        const val KEY_DEBIT_MANDATE_NAV_TITLE: String = "navBardebitMandateTitle"
        const val KEY_DEBIT_MANDATE_TITLE: String = "debitMandateTitle"
        const val KEY_DEBIT_MANDATE_TEXT: String = "debitMandateText"
        const val KEY_DEBIT_MANDATE_CHECKBOX: String = "debitMandateCheckboxText"
        const val KEY_DEBIT_MANDATE_CHECKBOX_ICON: String = "debitMandateCheckboxIcon"
        const val KEY_DEBIT_MANDATE_BUTTON: String = "debitMandateButton"
    }
}
