/*
 * Holds one widget's configuration. Read-only flags and texts are parsed once from the tile's
 * config values, and mutable origin, destination and departure-time fields are filled in later,
 * for example by StationUtils. It also supplies the widget id, title and type for Firebase
 * analytics.
 */
package de.galsator.endiosone.oneWidgetPublicTransport.presentation.utils

import de.galsator.endiosone.foundation.firebase.FirebaseAnalyticsDataProvider
import de.galsator.endiosone.foundation.model.tile.TileData

class PublicTransportConfigValues(
    tileData: TileData
) : FirebaseAnalyticsDataProvider {

    val widgetType = tileData.widgetType
    val homeTitle = tileData.configValue("title") ?: ""
    /**
     * Missing keys fall back to empty text or false. toBoolean is true only for "true" in any
     * letter case, so a value such as "1" gives false.
     */
    val showPrices = tileData.configValue("showPrices")?.toBoolean() ?: false
    val showSettings = tileData.configValue("showSettings")?.toBoolean() ?: false
    val showNews = tileData.configValue("showNews")?.toBoolean() ?: false
    val defaultImageUrl = tileData.configValue("defaultImageUrl") ?: ""
    val useCurrentPosition = tileData.configValue("currentPosition")?.toBoolean() ?: false
    /**
     * Stays empty until it is set; while it is empty, StationUtils leaves the ids and types
     * unchanged.
     */
    var supportedPointTypes = setOf<String>()
    var originId = ""
    var originType = ""
    var originStationName = ""
    var destinationId = ""
    var destinationType = ""
    var destinationStationName = ""
    var selectedDepartureTime = ""
    val tileData = tileData

    override fun provideWidgetId(): Long {
        return tileData.widgetId
    }

    override fun provideWidgetTitle(): String {
        return homeTitle
    }

    override fun provideWidgetType(): String {
        return widgetType
    }
}
