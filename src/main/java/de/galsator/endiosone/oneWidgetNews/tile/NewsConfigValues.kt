/*
 * Reads a news tile's config entries from TileData into typed values and exposes the widget id,
 * title and type to analytics through FirebaseAnalyticsDataProvider.
 */
package de.galsator.endiosone.oneWidgetNews.tile

import de.galsator.endiosone.foundation.firebase.FirebaseAnalyticsDataProvider
import de.galsator.endiosone.foundation.model.tile.TileData

const val DEFAULT_MAX_NEWS_COUNT = 50

/**
 * An empty string or a non-integer such as "abc" keeps the default of 50, "10" gives 10, and a
 * negative number such as "-5" is returned unchanged.
 */
internal fun parseMaxNewsCount(count: String): Int {
    var maxNewsCount = DEFAULT_MAX_NEWS_COUNT
    try {
        if(count.isNotEmpty()) maxNewsCount = count.toInt()
    } catch (e: NumberFormatException) {
        e.printStackTrace()
    }
    return maxNewsCount
}

class NewsConfigValues(val tileData: TileData): FirebaseAnalyticsDataProvider {
    override fun provideWidgetId(): Long = tileData.widgetId
    override fun provideWidgetTitle(): String = tileData.title
    override fun provideWidgetType(): String = widgetType

    val widgetType: String = tileData.widgetType
    val subTitle: String = tileData.configValue("subtitle") ?: ""
    val defaultIcon: String = tileData.configValue("icon") ?: ""
    val maxNewsCount: Int = parseMaxNewsCount(tileData.configValue("newsCount") ?: "")
}
