/*
 * Adapts a widget's TileData to the FirebaseAnalyticsDataProvider interface, answering id, title
 * and type queries straight from the wrapped tile.
 */
package de.galsator.endiosone.oneWidgetBikeRenting.config

import de.galsator.endiosone.foundation.firebase.FirebaseAnalyticsDataProvider
import de.galsator.endiosone.foundation.model.tile.TileData

/**
 * Collection of configurations from a BikeRenting widget.
 *
 */
class BikeRentingConfigValues(
    val tileData: TileData
) : FirebaseAnalyticsDataProvider {
    /**
     * Type is copied once at construction, while id and title are read on each call.
     */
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
