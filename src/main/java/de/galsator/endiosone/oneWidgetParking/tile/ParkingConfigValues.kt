/*
 * Adapts a TileData to FirebaseAnalyticsDataProvider. Id and title are read from tileData on each
 * call, but widgetType is read once at construction.
 */
package de.galsator.endiosone.oneWidgetParking.tile

import de.galsator.endiosone.foundation.firebase.FirebaseAnalyticsDataProvider
import de.galsator.endiosone.foundation.model.tile.TileData

class ParkingConfigValues constructor(
    val tileData: TileData
) : FirebaseAnalyticsDataProvider {

    private val widgetType = tileData.widgetType

    override fun provideWidgetId(): Long = tileData.widgetId

    override fun provideWidgetTitle(): String = tileData.title

    override fun provideWidgetType(): String = widgetType
}
