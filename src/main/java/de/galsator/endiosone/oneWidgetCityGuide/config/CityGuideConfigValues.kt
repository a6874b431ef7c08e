/*
 * Supplies the tile's widget id, title and type to Firebase analytics through
 * FirebaseAnalyticsDataProvider, reading all three from the given TileData.
 */
package de.galsator.endiosone.oneWidgetCityGuide.config

import de.galsator.endiosone.foundation.firebase.FirebaseAnalyticsDataProvider
import de.galsator.endiosone.foundation.model.tile.TileData

class CityGuideConfigValues(
    val tileData: TileData
) : FirebaseAnalyticsDataProvider {

    private val widgetType = tileData.widgetType

    override fun provideWidgetId(): Long = tileData.widgetId

    override fun provideWidgetTitle(): String = tileData.title

    override fun provideWidgetType(): String = widgetType
}
