/*
 * Reads the IBAN edit screen's titles, the messages for valid and invalid input, and the four
 * strings of the cancel-changes dialog from the tile config at construction. All fields are
 * non-null Strings: most fall back to empty, while the input hint has its own fixed default.
 */
package de.galsator.endiosone.oneWidgetBankData.config.page

import de.galsator.endiosone.foundation.model.tile.TileData

class IbanEditPage(tileData: TileData) {
    val navTitle: String = tileData.configValue(Keys.KEY_IBAN_NAV_TITLE).orEmpty()
    val title: String = tileData.configValue(Keys.KEY_IBAN_EDIT_TITLE).orEmpty()
    val ibanValidText: String = tileData.configValue(Keys.KEY_IBAN_VALID_TEXT).orEmpty()
    val ibanInvalidText: String = tileData.configValue(Keys.KEY_IBAN_INVALID_TEXT).orEmpty()

    val cancelDialogTitle: String = tileData.configValue(Keys.KEY_IBAN_DIALOG_CANCEL_TITLE).orEmpty()
    val cancelDialogText: String = tileData.configValue(Keys.KEY_IBAN_DIALOG_CANCEL_TEXT).orEmpty()
    val cancelDialogConfirm: String = tileData.configValue(Keys.KEY_IBAN_DIALOG_CANCEL_BTN_OK).orEmpty()
    val cancelDialogCancel: String = tileData.configValue(Keys.KEY_IBAN_DIALOG_CANCEL_BTN_CANCEL).orEmpty()

    /**
     * Unlike its siblings, a missing key falls back to the fixed German prompt instead of an empty
     * string; a configured empty string is kept as empty.
     */
    val hint: String = tileData.configValue(Keys.KEY_IBAN_HINT) ?: "IBAN eingeben"

    private object Keys {
        const val KEY_IBAN_NAV_TITLE: String = "navBarIbanScreenTitle"
        const val KEY_IBAN_EDIT_TITLE: String = "IbanScreenTitle"
        const val KEY_IBAN_VALID_TEXT: String = "ibanValidText"
        const val KEY_IBAN_INVALID_TEXT: String = "ibanInvalidText"
        const val KEY_IBAN_DIALOG_CANCEL_TITLE: String = "cancelChangesTitle"
        const val KEY_IBAN_DIALOG_CANCEL_TEXT: String = "cancelChangesText"
        const val KEY_IBAN_DIALOG_CANCEL_BTN_OK: String = "cancelChangesConfirmButton"
        const val KEY_IBAN_DIALOG_CANCEL_BTN_CANCEL: String = "cancelChangesCancelButton"
        const val KEY_IBAN_HINT: String = "IbanScreenTitle"
    }
}
