/*
 * Supplies the navigation bar title for the PDF screen from the tile config, empty when the key is
 * missing.
 */
package de.galsator.endiosone.oneWidgetBankData.config.page

import de.galsator.endiosone.foundation.model.tile.TileData

class PdfPage(tileData: TileData) {
    val navTitle = tileData.configValue(Keys.KEY_NAV_TITLE_PDF).orEmpty()

    private object Keys {
        const val KEY_NAV_TITLE_PDF: String = "navBarDebitMandatePdf"
    }
}
