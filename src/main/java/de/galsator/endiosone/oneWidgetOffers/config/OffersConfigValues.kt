/*
 * Exposes a tile's id, title and type to analytics through the FirebaseAnalyticsDataProvider
 * interface.
 */
package de.galsator.endiosone.oneWidgetOffers.config

import de.galsator.endiosone.foundation.firebase.FirebaseAnalyticsDataProvider
import de.galsator.endiosone.foundation.model.tile.TileData

class OffersConfigValues(val tileData: TileData) : FirebaseAnalyticsDataProvider {
    /**
     * Read once at construction, whereas the id and title are read from tileData on each call.
     */
    private val widgetType = tileData.widgetType

    override fun provideWidgetId(): Long = tileData.widgetId
    override fun provideWidgetTitle(): String = tileData.title
    override fun provideWidgetType(): String = widgetType
}
