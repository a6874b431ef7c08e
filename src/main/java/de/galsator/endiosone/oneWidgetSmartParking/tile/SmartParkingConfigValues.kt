/*
 * Reads a tile's config values into display strings and pin colours, and reports the tile's id,
 * title and type for analytics.
 */
package de.galsator.endiosone.oneWidgetSmartParking.tile

import android.graphics.Color
import android.location.Location
import de.galsator.endiosone.foundation.firebase.FirebaseAnalyticsDataProvider
import de.galsator.endiosone.foundation.model.tile.TileData
import de.galsator.endiosone.foundation.theme.domain.attr.color.parseColor

class SmartParkingConfigValues(
    val tileData: TileData
) : FirebaseAnalyticsDataProvider {
    private val widgetType = tileData.widgetType
    val textAvailable = tileData.configValue("textAvailable").orEmpty()
    val textOccupied = tileData.configValue("textOccupied").orEmpty()
    val pinColorAvailable = parseColor(tileData.configValue("pinColorAvailable") ?: "#00FF00", Color.GREEN)
    val pinColorOccupied = parseColor(tileData.configValue("pinColorOccupied") ?: "#FF0000", Color.RED)
    /**
     * A fresh Location with provider "network"; nothing here sets its coordinates, so it keeps
     * Android's default latitude and longitude of 0.0.
     */
    val userLocation: Location = Location("network")

    override fun provideWidgetId(): Long = tileData.widgetId
    override fun provideWidgetTitle() = tileData.title
    override fun provideWidgetType() = widgetType
}
