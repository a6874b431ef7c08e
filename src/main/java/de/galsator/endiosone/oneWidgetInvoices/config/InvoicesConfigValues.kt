/*
 * Reads the invoices widget's settings from its tile config once, at construction, and passes the
 * tile's id, title and type to analytics through the provider interface.
 */
package de.galsator.endiosone.oneWidgetInvoices.config

import de.galsator.endiosone.foundation.firebase.FirebaseAnalyticsDataProvider
import de.galsator.endiosone.foundation.model.tile.TileData

class InvoicesConfigValues(val tileData: TileData) : FirebaseAnalyticsDataProvider{

    override fun provideWidgetId(): Long {
        return tileData.widgetId
    }
    override fun provideWidgetTitle(): String {
        return tileData.title
    }
    override fun provideWidgetType(): String {
        return widgetType
    }

    private val widgetType = tileData.widgetType
    /**
     * A missing key, or any value other than a case-insensitive "true", gives false.
     */
    val mock = tileData.configValue("mock")?.toBoolean() ?: false

    /**
     * These stay null when unset, unlike navBarListTitle, which defaults to an empty string.
     */
    val noContractTitle = tileData.configValue("noContractTitle")
    val noContractImage = tileData.configValue("noContractImage")
    val noContractSubtitle = tileData.configValue("noContractSubtitle")
    val noContractDescription = tileData.configValue("noContractDescription")
    val noContractButton = tileData.configValue("noContractButton")

    val helpTitle = tileData.configValue("helpTitle")
    val helpImage = tileData.configValue("helpImage")
    val navBarListTitle = tileData.configValue("navBarListTitle") ?: ""
}
