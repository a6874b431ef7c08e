/*
 * Gathers all configuration for the widget from one TileData: each page holder below reads its own
 * keys from the same tile when it is constructed, so every value is fixed once this object exists
 * and later reads are plain property access. The same object serves as the analytics data
 * provider, answering widget id, title and type from the tile. Kotlin runs the init block and
 * property initializers in declaration order, so the tile is logged before any page holder reads
 * it.
 */
package de.galsator.oneWidgetAnylineErp.ui.config

import android.util.Log

import de.galsator.endiosone.foundation.firebase.FirebaseAnalyticsDataProvider
import de.galsator.endiosone.foundation.model.tile.TileData
import de.galsator.oneWidgetAnylineErp.ui.config.page.address.Address
import de.galsator.oneWidgetAnylineErp.ui.config.page.help.Help
import de.galsator.oneWidgetAnylineErp.ui.config.page.icons.Icons
import de.galsator.oneWidgetAnylineErp.ui.config.page.license.Licence
import de.galsator.oneWidgetAnylineErp.ui.config.page.product.SelectMeter
import de.galsator.oneWidgetAnylineErp.ui.config.page.results.Results
import de.galsator.oneWidgetAnylineErp.ui.config.page.scan.ScanMeterNumber
import de.galsator.oneWidgetAnylineErp.ui.config.page.scan.ScanMeterValue
import de.galsator.oneWidgetAnylineErp.ui.config.page.sending.failure.SendingFailure
import de.galsator.oneWidgetAnylineErp.ui.config.page.sending.success.SendingSuccess
import de.galsator.oneWidgetAnylineErp.ui.config.page.summary.Summary
import de.galsator.oneWidgetAnylineErp.ui.config.page.toolbar.ToolbarTitle
import de.galsator.oneWidgetAnylineErp.ui.config.page.tutorial.Tutorial
import de.galsator.oneWidgetAnylineErp.ui.config.page.welcome.Welcome

class AnylineErpConfigValues(
    val tileData: TileData,
) : FirebaseAnalyticsDataProvider {

    init {
        Log.d("AnylineErpConfigValues", "tile: $tileData")
    }

    val address: Address = Address(tileData)
    val icons: Icons = Icons(tileData)
    val help: Help = Help(tileData)
    val licence: Licence = Licence(tileData)
    val meterId: ScanMeterNumber = ScanMeterNumber(tileData)
    /**
     * String.toBoolean is true only for "true" in any letter case; "yes", "1" or a missing key all
     * give false.
     */
    val mock: Boolean = tileData.configValue("mock")?.toBoolean() ?: false
    val results: Results = Results(tileData)
    val scanMeterValue: ScanMeterValue = ScanMeterValue(tileData)
    val selectMeter: SelectMeter = SelectMeter(tileData)
    val sendingFailure: SendingFailure = SendingFailure(tileData)
    val sendingSuccess: SendingSuccess = SendingSuccess(tileData)
    val summary: Summary = Summary(tileData)
    val toolbarTitle: ToolbarTitle = ToolbarTitle(tileData)
    val tutorial: Tutorial = Tutorial(tileData)
    val welcome: Welcome = Welcome(tileData)
    /**
     * Read once at construction, whereas provideWidgetId and provideWidgetTitle read tileData on
     * every call.
     */
    private val widgetType: String = tileData.widgetType

    override fun provideWidgetId(): Long = tileData.widgetId

    override fun provideWidgetTitle(): String = tileData.title

    override fun provideWidgetType(): String = widgetType
}
