/*
 * Reads the description and image configuration values from a TileData once, at construction, and
 * exposes them as strings. For analytics, it passes through the tile's widget id and title and
 * returns the widget type captured in init.
 */
package de.galsator.endiosone.oneWidgetHeimweglotse.config

import de.galsator.endiosone.foundation.firebase.FirebaseAnalyticsDataProvider
import de.galsator.endiosone.foundation.model.tile.TileData

class HeimweglotseConfigValues(val tileData: TileData) : FirebaseAnalyticsDataProvider {
    val description: String
    val image: String
    private val widgetType: String

    init {
        // orEmpty turns a missing key into an empty string, so description and image are never
        // null.
        description = tileData.configValue(KEY_TEXT_DESCRIPTION).orEmpty()
        image = tileData.configValue(KEY_IMAGE).orEmpty()
        widgetType = tileData.widgetType
    }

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
