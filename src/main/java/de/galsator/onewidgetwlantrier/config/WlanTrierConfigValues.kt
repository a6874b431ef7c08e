/*
 * Adapts a tile's data to the analytics provider interface, so analytics can read the widget's id,
 * title and type.
 */
package de.galsator.onewidgetwlantrier.config

import de.galsator.endiosone.foundation.firebase.FirebaseAnalyticsDataProvider
import de.galsator.endiosone.foundation.model.tile.TileData

class WlanTrierConfigValues(val tileData: TileData) : FirebaseAnalyticsDataProvider {

    /**
     * Copied once at construction, while id and title are read from tileData on every call.
     */
    private val widgetType: String = tileData.widgetType

    override fun provideWidgetId(): Long = tileData.widgetId

    override fun provideWidgetTitle(): String = tileData.title

    override fun provideWidgetType(): String = widgetType
}
