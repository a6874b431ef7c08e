/*
 * Reads the scan-option page's texts, image and toolbar title from the tile configuration when the
 * object is built. Each missing key becomes an empty string.
 */
package de.galsator.oneWidgetAnyline.ui.config.page.options

import de.galsator.endiosone.foundation.model.tile.TileData

class ScanOptions(tileData: TileData)
{
    companion object Keys
    {
        // These private lookup keys each feed exactly one property below.
        private const val SCAN_OPTION = "scanOption"
        private const val SCAN_OPTION_QUESTION = "scanOptionQuestion"
        private const val SCAN_OPTION_BUTTON_METER_ID = "scanOptionButtonMeterID"
        private const val SCAN_OPTION_BUTTON_BARCODE = "scanOptionButtonBarcode"
        private const val SCAN_OPTION_IMAGE = "scanOptionImage"
        private const val NAV_BAR_SCAN_OPTION = "navBarScanOption"

        // These are public, unlike the lookup keys, so other code can refer to them as
        // ScanOptions.SCAN_SELECTION and so on. No property in this class reads them.
        const val SCAN_SELECTION = "scanSelection"
        const val SCAN_METER_ID = "scanMeterID"
        const val SCAN_BARCODE = "scanBarcode"
    }

    val scanOptions: String = tileData.configValue(SCAN_OPTION) ?: ""
    val question: String = tileData.configValue(SCAN_OPTION_QUESTION) ?: ""
    val buttonMeterID: String = tileData.configValue(SCAN_OPTION_BUTTON_METER_ID) ?: ""
    val buttonBarcode: String = tileData.configValue(SCAN_OPTION_BUTTON_BARCODE) ?: ""
    val image: String = tileData.configValue(SCAN_OPTION_IMAGE) ?: ""
    val toolbarTitle: String = tileData.configValue(NAV_BAR_SCAN_OPTION) ?: ""
}
