/*
 * Wraps one tile's configuration: at construction it builds a settings object for every screen of
 * the meter-reading flow, each reading its own keys from the same TileData. It also reports the
 * widget's id, title and type to Firebase analytics as a FirebaseAnalyticsDataProvider. Callers
 * read the page objects as plain properties.
 */
package de.galsator.oneWidgetAnylineDigital.ui.config

import android.util.Log

import de.galsator.endiosone.foundation.firebase.FirebaseAnalyticsDataProvider
import de.galsator.endiosone.foundation.model.tile.TileData
import de.galsator.oneWidgetAnylineDigital.ui.config.page.contacts.Contacts
import de.galsator.oneWidgetAnylineDigital.ui.config.page.dialogs.Dialogs
import de.galsator.oneWidgetAnylineDigital.ui.config.page.help.Help
import de.galsator.oneWidgetAnylineDigital.ui.config.page.license.Licence
import de.galsator.oneWidgetAnylineDigital.ui.config.page.meterid.MeterIdTitle
import de.galsator.oneWidgetAnylineDigital.ui.config.page.product.SelectProduct
import de.galsator.oneWidgetAnylineDigital.ui.config.page.registrationnumber.RegistrationNumber
import de.galsator.oneWidgetAnylineDigital.ui.config.page.results.Results
import de.galsator.oneWidgetAnylineDigital.ui.config.page.scan.ScanMeterId
import de.galsator.oneWidgetAnylineDigital.ui.config.page.scan.ScanMeterValue
import de.galsator.oneWidgetAnylineDigital.ui.config.page.sending.failure.SendingFailure
import de.galsator.oneWidgetAnylineDigital.ui.config.page.sending.success.SendingSuccess
import de.galsator.oneWidgetAnylineDigital.ui.config.page.summary.Summary
import de.galsator.oneWidgetAnylineDigital.ui.config.page.toolbar.ToolbarTitle
import de.galsator.oneWidgetAnylineDigital.ui.config.page.tutorial.Tutorial
import de.galsator.oneWidgetAnylineDigital.ui.config.page.welcome.Welcome

class AnylineConfigValues(val tileData: TileData) : FirebaseAnalyticsDataProvider {

    /**
     * This init block comes before the page properties. Kotlin runs initializers in declaration
     * order, so the tile is logged before any page object is built.
     */
    init {
        Log.d("AnylineConfigValues", "tile: $tileData")
    }

    /**
     * Every page object is created eagerly, once, in the order listed here, and each is built from
     * the same tileData.
     */
    val licence = Licence(tileData)
    val welcome = Welcome(tileData)
    val tutorial = Tutorial(tileData)
    val selectProduct = SelectProduct(tileData)
    val registrationNumber = RegistrationNumber(tileData)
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
    val dialogs = Dialogs(tileData)

    /**
     * widgetType is read once at construction. Widget id and title are read from tileData on every
     * call.
     */
    private val widgetType = tileData.widgetType

    override fun provideWidgetId(): Long {
        return tileData.widgetId
    }

    override fun provideWidgetTitle(): String {
        return tileData.title
    }

    override fun provideWidgetType(): String {
        return widgetType
    }

}
