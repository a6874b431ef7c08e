/*
 * Reads the contracts widget's settings from its tile's config values once, at construction, and
 * hands the tile's id, title and type to the analytics provider interface.
 */
package de.galsator.endiosone.oneWidgetContracts.config

import de.galsator.endiosone.foundation.firebase.FirebaseAnalyticsDataProvider
import de.galsator.endiosone.foundation.model.tile.TileData

/**
 * Config values for the contracts widget.
 */
class ContractsConfigValues(val tileData: TileData) : FirebaseAnalyticsDataProvider {
    /**
     * Copied once, when the object is built.
     */
    private val widgetType = tileData.widgetType
    /**
     * Only a present value equal to true, ignoring case, turns mock data on; a missing key or text
     * such as yes gives false.
     */
    val mock: Boolean = tileData.configValue("mock")?.toBoolean() ?: false

// no contract panel
    val noContractTitle = tileData.configValue("noContractTitle")
    val noContractImage = tileData.configValue("noContractImage")
    val noContractSubtitle = tileData.configValue("noContractSubtitle")
    val noContractDescription = tileData.configValue("noContractDescription")
    val noContractButton = tileData.configValue("noContractButton")

// help
    val helpTitle = tileData.configValue("helpTitle")
    val helpImage = tileData.configValue("helpImage")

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
