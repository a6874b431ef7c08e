/*
 * Exposes a tile's widget id, title and widget type to the analytics provider interface, reading
 * each value from the wrapped TileData once, at construction.
 */
package de.galsator.endiosone.oneWidgetPharmacies.tile

import de.galsator.endiosone.foundation.firebase.FirebaseAnalyticsDataProvider
import de.galsator.endiosone.foundation.model.tile.TileData

class PharmaciesConfigValues(val tileData: TileData): FirebaseAnalyticsDataProvider {

    val title = tileData.title
    private val widgetType = tileData.widgetType

    override fun provideWidgetId() = tileData.widgetId

    override fun provideWidgetTitle() = tileData.title

    override fun provideWidgetType(): String {
        return widgetType
    }
}
