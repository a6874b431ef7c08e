/*
 * Reads the title and two map flags from a tile's config, with fallbacks, and hands the widget id,
 * type and title to analytics.
 */
package de.galsator.onewidgetcontent.service

import de.galsator.endiosone.foundation.firebase.FirebaseAnalyticsDataProvider
import de.galsator.endiosone.foundation.model.tile.TileData

/**
 * Provided widget configuration values used in different places
 */
class ContentConfigValues(tileData: TileData) : FirebaseAnalyticsDataProvider {
    val widgetId: Long = tileData.widgetId
    val widgetType: String = tileData.widgetType
    val title: String = tileData.configValue("title") ?: ""
    /**
     * Only a case-insensitive "true" yields true. A missing key falls back to the default, so
     * showMap is true when absent but false for any other text.
     */
    val mapStarting: Boolean = tileData.configValue("mapStarting")?.toBoolean() ?: false
    val showMap: Boolean = tileData.configValue("showMap")?.toBoolean() ?: true

    override fun provideWidgetId() = widgetId
    override fun provideWidgetType() = widgetType
    override fun provideWidgetTitle() = title
}
