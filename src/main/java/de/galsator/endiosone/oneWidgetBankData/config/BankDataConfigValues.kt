/*
 * Gathers the configuration values of the bank-data widget from one TileData, building one object
 * per screen at construction so each reads its own keys, and reports the tile's id, title and type
 * to analytics through FirebaseAnalyticsDataProvider. All values are read once and held as vals,
 * so a changed tile config needs a new instance.
 */
package de.galsator.endiosone.oneWidgetBankData.config

import de.galsator.endiosone.foundation.firebase.FirebaseAnalyticsDataProvider
import de.galsator.endiosone.foundation.model.tile.TileData
import de.galsator.endiosone.oneWidgetBankData.config.page.AddressSelectionPage
import de.galsator.endiosone.oneWidgetBankData.config.page.ConfirmationPage
import de.galsator.endiosone.oneWidgetBankData.config.page.DebitMandatePage
import de.galsator.endiosone.oneWidgetBankData.config.page.IbanEditPage
import de.galsator.endiosone.oneWidgetBankData.config.page.IntroPage
import de.galsator.endiosone.oneWidgetBankData.config.page.PdfPage
import de.galsator.endiosone.oneWidgetBankData.config.page.ProductSelectionPage
import de.galsator.endiosone.oneWidgetBankData.config.page.SummaryPage

class BankDataConfigValues(val tileData: TileData) : FirebaseAnalyticsDataProvider {
    /**
     * Copied once at construction; provideWidgetType returns this snapshot rather than reading
     * tileData again.
     */
    private val widgetType: String = tileData.widgetType

    val addressSelectionPage = AddressSelectionPage(tileData)
    val customerNumberText = tileData.configValue(KEY_CUSTOMER_NUMBER_TEXT).orEmpty()
    val debitMandatePage = DebitMandatePage(tileData)
    val failurePage = ConfirmationPage.Failure(tileData)
    val help = BankDataHelpConfig(tileData)
    val ibanEditPage = IbanEditPage(tileData)
    val introPage = IntroPage(tileData)
    /**
     * Kotlin's toBoolean is true only for "true" in any letter case, so "TRUE" gives true, while
     * "yes", "1" or a missing key give false.
     */
    val mock = tileData.configValue(KEY_MOCK)?.toBoolean() ?: false
    val pdfPage = PdfPage(tileData)
    val selectProductPage = ProductSelectionPage(tileData)
    val summaryPage = SummaryPage(tileData)
    val successPage = ConfirmationPage.Success(tileData)
    val title = tileData.title

    override fun provideWidgetId() = tileData.widgetId
    override fun provideWidgetTitle() = title
    override fun provideWidgetType() = widgetType

    companion object KEYS_COMMON {
        // Common keys
        const val KEY_CUSTOMER_NUMBER_TEXT = "customerNumberText"
        const val KEY_MOCK = "mock"
    }
}
