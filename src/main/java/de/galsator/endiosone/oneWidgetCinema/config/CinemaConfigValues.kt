/*
 * Adapts a tile's stored TileData to the analytics provider interface. An analytics observer can
 * then read the widget's id, title and type from it.
 */
package de.galsator.endiosone.oneWidgetCinema.config

import de.galsator.endiosone.foundation.firebase.FirebaseAnalyticsDataProvider
import de.galsator.endiosone.foundation.model.tile.TileData

class CinemaConfigValues(val tileData: TileData) : FirebaseAnalyticsDataProvider {

    private val widgetType = tileData.widgetType

    override fun provideWidgetId() = tileData.widgetId

    override fun provideWidgetTitle() = tileData.title

    override fun provideWidgetType() = widgetType
}
