/*
 * Models the two result screens shown after a bank-data change as a sealed hierarchy, so a caller
 * can branch exhaustively on Success or Failure in a when expression. Both subclasses expose the
 * same four fields (navTitle, title, subTitle and image), read once from the tile config with an
 * empty-string fallback, which lets one screen render either outcome.
 */
package de.galsator.endiosone.oneWidgetBankData.config.page

import de.galsator.endiosone.foundation.model.tile.TileData

sealed class ConfirmationPage {
    // Strings in Success
    class Success(tileData: TileData) : ConfirmationPage() {
        val navTitle = tileData.configValue(Keys.KEY_SUCCESS_NAV_TITLE).orEmpty()
        val title = tileData.configValue(Keys.KEY_SUCCESS_TITLE).orEmpty()
        val subTitle = tileData.configValue(Keys.KEY_SUCCESS_TEXT).orEmpty()
        val image = tileData.configValue(Keys.KEY_SUCCESS_IMAGE).orEmpty()

        private object Keys {
            // Same key as the Failure page's nav title, so both outcomes show the same configured
            // text.
            const val KEY_SUCCESS_NAV_TITLE: String = "navBarEditedTitle"
            const val KEY_SUCCESS_TITLE: String = "successTitle"
            const val KEY_SUCCESS_TEXT: String = "successText"
            const val KEY_SUCCESS_IMAGE: String = "successImage"
        }
    }

    // Strings in Failure
    class Failure(tileData: TileData) : ConfirmationPage() {
        val navTitle = tileData.configValue(Keys.KEY_FAILURE_NAV_TITLE).orEmpty()
        val title = tileData.configValue(Keys.KEY_FAILURE_TITLE).orEmpty()
        val subTitle = tileData.configValue(Keys.KEY_FAILURE_TEXT).orEmpty()
        val image = tileData.configValue(Keys.KEY_FAILURE_IMAGE).orEmpty()

        private object Keys {
            const val KEY_FAILURE_NAV_TITLE: String = "navBarEditedTitle"
            const val KEY_FAILURE_TITLE: String = "failureTitle"
            const val KEY_FAILURE_TEXT: String = "failureText"
            const val KEY_FAILURE_IMAGE: String = "failureImage"
        }
    }
}
