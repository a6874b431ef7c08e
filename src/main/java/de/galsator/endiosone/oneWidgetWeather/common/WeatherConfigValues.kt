/*
 * Exposes a tile's widget id, type and title through FirebaseAnalyticsDataProvider. Type and title
 * are read once at construction. The title comes from the tile's "title" config value and falls
 * back to DEFAULT_WEATHER_TITLE when that lookup returns null.
 */
package de.galsator.endiosone.oneWidgetWeather.common

import de.galsator.endiosone.foundation.firebase.FirebaseAnalyticsDataProvider
import de.galsator.endiosone.foundation.model.tile.TileData

class WeatherConfigValues(val tileData: TileData) : FirebaseAnalyticsDataProvider {
    val widgetType = tileData.widgetType
    val widgetTitle = tileData.configValue(KEY_WIDGET_TITLE) ?: DEFAULT_WEATHER_TITLE

    override fun provideWidgetId(): Long {
        return tileData.widgetId
    }

    override fun provideWidgetTitle(): String {
        return widgetTitle
    }

    override fun provideWidgetType(): String {
       return widgetType
    }

    companion object {

        const val KEY_WIDGET_TITLE = "title"

        const val DEFAULT_WEATHER_TITLE = "Wetter"
    }
}
