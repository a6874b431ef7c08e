/*
 * Reads the departure monitor's settings from a tile's config, and passes the tile's id, title and
 * widget type to the analytics provider interface.
 */
package de.galsator.endiosone.oneWidgetDepartureMonitor.tile

import de.galsator.endiosone.foundation.firebase.FirebaseAnalyticsDataProvider
import de.galsator.endiosone.foundation.model.tile.TileData

class DepartureMonitorConfigValues(val tileData: TileData) : FirebaseAnalyticsDataProvider {
    /**
     * A missing key, or any value other than "true" (in any case), gives false.
     */
    val isRemainingTime = tileData.configValue(IS_REMAINING_TIME)?.toBoolean() ?: false
    private val widgetType = tileData.widgetType
    /**
     * Mutable and starts empty, so callers can set it after construction.
     */
    var searchStopName: String = ""

    companion object {
        private const val IS_REMAINING_TIME = "isRemainingTime"
    }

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
