/*
 * Gathers the configuration for each screen of one widget tile by passing the same TileData to one
 * page object per screen, all built once when this object is constructed. It also supplies the
 * tile's id, title and type as analytics data through FirebaseAnalyticsDataProvider.
 */
package de.galsator.oneWidgetAnyline.ui.config

import android.util.Log

import de.galsator.endiosone.foundation.firebase.FirebaseAnalyticsDataProvider
import de.galsator.endiosone.foundation.model.tile.TileData
import de.galsator.oneWidgetAnyline.ui.config.page.contacts.Contacts
import de.galsator.oneWidgetAnyline.ui.config.page.help.Help
import de.galsator.oneWidgetAnyline.ui.config.page.license.Licence
import de.galsator.oneWidgetAnyline.ui.config.page.meterid.MeterIdTitle
import de.galsator.oneWidgetAnyline.ui.config.page.options.ScanOptions
import de.galsator.oneWidgetAnyline.ui.config.page.product.SelectProduct
import de.galsator.oneWidgetAnyline.ui.config.page.results.Results
import de.galsator.oneWidgetAnyline.ui.config.page.scan.ScanMeterId
import de.galsator.oneWidgetAnyline.ui.config.page.scan.ScanMeterValue
import de.galsator.oneWidgetAnyline.ui.config.page.sending.failure.SendingFailure
import de.galsator.oneWidgetAnyline.ui.config.page.sending.success.SendingSuccess
import de.galsator.oneWidgetAnyline.ui.config.page.summary.Summary
import de.galsator.oneWidgetAnyline.ui.config.page.toolbar.ToolbarTitle
import de.galsator.oneWidgetAnyline.ui.config.page.tutorial.Tutorial
import de.galsator.oneWidgetAnyline.ui.config.page.welcome.Welcome

class AnylineConfigValues(val tileData: TileData) : FirebaseAnalyticsDataProvider {

    /**
     * Kotlin runs this block before the property initializers below because they follow it in
     * declaration order, so the tile is logged before any page object reads it.
     */
    init {
        Log.d("AnylineConfigValues", "tile: $tileData")
    }

    val licence = Licence(tileData)
    val welcome = Welcome(tileData)
    val scanOptions = ScanOptions(tileData)
    val tutorial = Tutorial(tileData)
    val selectProduct = SelectProduct(tileData)
    val scanMeterId = ScanMeterId(tileData)
    val meterIdTitle = MeterIdTitle(tileData)
    val scanMeterValue = ScanMeterValue(tileData)
    val results = Results(tileData)
    val summary = Summary(tileData)
    val sendingSuccess = SendingSuccess(tileData)
    val sendingFailure = SendingFailure(tileData)
    val contactData = Contacts(tileData)
    val help = Help(tileData)
    val toolbarTitle = ToolbarTitle(tileData)

    /**
     * The type is read once here, while provideWidgetId and provideWidgetTitle read tileData on
     * every call.
     */
    private val widgetType = tileData.widgetType

    override fun provideWidgetId(): Long = tileData.widgetId

    override fun provideWidgetTitle(): String = tileData.title

    override fun provideWidgetType(): String = widgetType
}
