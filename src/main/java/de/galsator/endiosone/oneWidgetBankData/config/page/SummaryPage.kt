/*
 * Reads the summary screen's navigation title and the caption for viewing the debit mandate PDF,
 * each empty when its key is missing.
 */
package de.galsator.endiosone.oneWidgetBankData.config.page

import de.galsator.endiosone.foundation.model.tile.TileData

class SummaryPage(tileData: TileData) {
    val navTitle = tileData.configValue(Keys.KEY_SUMMARY_NAV_TITLE).orEmpty()
    val viewDebitMandatePdf = tileData.configValue(Keys.KEY_SUMMARY_VIEW_PDF).orEmpty()

    private object Keys {
        const val KEY_SUMMARY_NAV_TITLE: String = "title"
        const val KEY_SUMMARY_VIEW_PDF: String = "ViewDebitMandateButton"
    }
}
