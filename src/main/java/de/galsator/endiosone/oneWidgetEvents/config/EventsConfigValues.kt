/*
 * Exposes a tile's widget id, title and type to analytics by reading them from the TileData given
 * at construction; the type is copied once into a field.
 */
package de.galsator.endiosone.oneWidgetEvents.config

import de.galsator.endiosone.foundation.firebase.FirebaseAnalyticsDataProvider
import de.galsator.endiosone.foundation.model.tile.TileData

class EventsConfigValues(val tileData: TileData) : FirebaseAnalyticsDataProvider {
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
