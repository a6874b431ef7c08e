/*
 * Reads a widget's tile configuration into typed values and gives its id, title and type to
 * analytics through the FirebaseAnalyticsDataProvider contract.
 */
package de.galsator.endiosone.oneWidgetGarbageCalendar.common

import de.galsator.endiosone.foundation.firebase.FirebaseAnalyticsDataProvider
import de.galsator.endiosone.foundation.model.tile.TileData
import de.galsator.endiosone.oneWidgetGarbageCalendar.utils.GarbageCalendarUser

class GarbageCalendarConfigValues(val tileData: TileData) :
    FirebaseAnalyticsDataProvider {
    val widgetType = tileData.widgetType
    val garbageCalendarUser = GarbageCalendarUser(tileData.widgetId)
    /**
     * Only the exact string "true" turns this on; a missing key or any other value gives false.
     */
    val garbageTypesAvailable: Boolean =
        tileData.configValue("garbageTypesAvailable") == "true"

    /**
     * An absent key becomes an empty string.
     */
    val addressText: String = tileData.configValue("addressText")
        ?: ""

    override fun provideWidgetId(): Long = tileData.widgetId
    override fun provideWidgetTitle(): String = tileData.title
    override fun provideWidgetType(): String = widgetType
}
