/*
 * Exposes a tile's widget id, title and type to the analytics data provider interface, all taken
 * from the wrapped TileData.
 */
package de.galsator.endiosone.oneWidgetPushHistory.config

import de.galsator.endiosone.foundation.firebase.FirebaseAnalyticsDataProvider
import de.galsator.endiosone.foundation.model.tile.TileData

class PushHistoryConfigValues(
    val tileData: TileData
) : FirebaseAnalyticsDataProvider {
    /**
     * The type is read once at construction, while id and title are read from tileData on each
     * call.
     */
    private val widgetType: String = tileData.widgetType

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
