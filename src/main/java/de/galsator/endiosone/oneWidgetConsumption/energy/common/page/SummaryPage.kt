/*
 * Reads the summary screen's text, image and icons from tile configuration once at construction,
 * mapping each absent entry to an empty string.
 */
package de.galsator.endiosone.oneWidgetConsumption.energy.common.page

import de.galsator.endiosone.foundation.model.tile.TileData

class SummaryPage(tileData: TileData) {

    companion object Keys {
        private const val KEY_SUMMARY_MESSAGE = "summaryMessage"
        private const val KEY_SUMMARY_SUBTITLE = "summarySubtitle"
        private const val KEY_SUMMARY_IMAGE = "summaryImage"
        private const val KEY_SUMMARY_ICON_PAYMENT_OLD = "summaryIconOldPartPayment"
        private const val KEY_SUMMARY_ICON_PAYMENT_NEW = "summaryIconNewPartPayment"
        private const val KEY_SUMMARY_ICON_DATE = "summaryIconDate"
    }

    val message: String = tileData.configValue(KEY_SUMMARY_MESSAGE).orEmpty()
    val subTitle: String = tileData.configValue(KEY_SUMMARY_SUBTITLE).orEmpty()
    val image: String = tileData.configValue(KEY_SUMMARY_IMAGE).orEmpty()
    /**
     * The old and new payment icons come from separate keys, so either can be set without the
     * other, and the one left unset reads as empty.
     */
    val iconPaymentOld: String = tileData.configValue(KEY_SUMMARY_ICON_PAYMENT_OLD).orEmpty()
    val iconPaymentNew: String = tileData.configValue(KEY_SUMMARY_ICON_PAYMENT_NEW).orEmpty()
    val iconDate: String = tileData.configValue(KEY_SUMMARY_ICON_DATE).orEmpty()
}
