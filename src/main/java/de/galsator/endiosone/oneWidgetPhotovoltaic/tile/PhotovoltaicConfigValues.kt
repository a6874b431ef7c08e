/*
 * Hands the analytics provider the widget id, title and type straight from the wrapped tile data,
 * reading them again on every call.
 */
package de.galsator.endiosone.oneWidgetPhotovoltaic.tile

import de.galsator.endiosone.foundation.firebase.FirebaseAnalyticsDataProvider
import de.galsator.endiosone.foundation.model.tile.TileData

class PhotovoltaicConfigValues(val tileData: TileData) : FirebaseAnalyticsDataProvider {
    override fun provideWidgetId(): Long = tileData.widgetId

    override fun provideWidgetTitle(): String = tileData.title

    override fun provideWidgetType(): String = tileData.widgetType
}
