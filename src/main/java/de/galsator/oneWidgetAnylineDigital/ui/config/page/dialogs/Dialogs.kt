/*
 * Reads the title, text and image for two dialogs from a tile's config, once at construction.
 * Dialogs builds one Cancel and one SkipEmail from the same TileData, and each nested class looks
 * up its own three keys.
 */
package de.galsator.oneWidgetAnylineDigital.ui.config.page.dialogs

import de.galsator.endiosone.foundation.model.tile.TileData

class Dialogs(tileData: TileData) {
    val cancel = Cancel(tileData)
    val skipEmail = SkipEmail(tileData)

    class Cancel(tileData: TileData) {
        // orEmpty turns a null config value into an empty string, so an absent value appears here
        // as "" rather than null, and the same holds for every field in both dialogs.
        val title = tileData.configValue(CANCEL_DIALOG_TITLE).orEmpty()
        val text = tileData.configValue(CANCEL_DIALOG_TEXT).orEmpty()
        val image = tileData.configValue(CANCEL_DIALOG_IMAGE).orEmpty()

        companion object {
            private const val CANCEL_DIALOG_TITLE = "cancelDialogTitle"
            private const val CANCEL_DIALOG_TEXT = "cancelDialogText"
            private const val CANCEL_DIALOG_IMAGE = "cancelDialogImage"
        }
    }

    class SkipEmail(tileData: TileData) {
        val title = tileData.configValue(SKIP_EMAIL_DIALOG_TITLE).orEmpty()
        val text = tileData.configValue(SKIP_EMAIL_DIALOG_TEXT).orEmpty()
        val image = tileData.configValue(SKIP_EMAIL_DIALOG_IMAGE).orEmpty()

        companion object {
            private const val SKIP_EMAIL_DIALOG_TITLE = "skipEmailDialogTitle"
            private const val SKIP_EMAIL_DIALOG_TEXT = "skipEmailDialogText"
            private const val SKIP_EMAIL_DIALOG_IMAGE = "skipEmailDialogImage"
        }
    }
}
