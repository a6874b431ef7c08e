/*
 * Exposes a tile's widget id, title and widget type to the analytics layer by reading them from
 * the TileData given at construction.
 */
package de.galsator.onewidgetpixolus.config

import de.galsator.endiosone.foundation.firebase.FirebaseAnalyticsDataProvider
import de.galsator.endiosone.foundation.model.tile.TileData

/**
 * LorlebexConfigValues
 *
 * This class retrieves relevant tile attributes.
 *
 */

class LorlebexConfigValues(
    val tileData: TileData
) : FirebaseAnalyticsDataProvider {

    /**
     * The widget type is read once when the object is created, while the id and title are read
     * from tileData on every call.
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
