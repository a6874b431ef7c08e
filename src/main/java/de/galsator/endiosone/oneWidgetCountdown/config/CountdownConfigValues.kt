package de.galsator.endiosone.oneWidgetCountdown.config

import de.galsator.endiosone.foundation.firebase.FirebaseAnalyticsDataProvider
import de.galsator.endiosone.foundation.model.tile.TileData

const val KEY_BACKGROUND_IMAGE = "backgroundImage"
const val KEY_URL = "url"
const val KEY_TIME = "time"

class CountdownConfigValues(val tileData: TileData): FirebaseAnalyticsDataProvider {

    /**
     * Each missing string config value becomes an empty string, never null.
     */
    val backgroundImage: String = tileData.configValue(KEY_BACKGROUND_IMAGE) ?: ""

    /**
     * The target url which opens when clicked on the widget
     */
    val url: String = tileData.configValue(KEY_URL) ?: ""

    /**
     * The time of the target date.
     */
    val endTime: Long = tileData.configValue(KEY_TIME)?.toLongOrNull() ?: 0L

    /**
     * Title of the widget
     */
    val widgetTitle: String = tileData.configValue("tileTitle") ?: ""

    /**
     * Read once at construction, while widget id and title are read from tileData on each call.
     */
    private val widgetType = tileData.widgetType

    override fun provideWidgetId() = tileData.widgetId
    override fun provideWidgetTitle() = tileData.title
    override fun provideWidgetType() = widgetType
}
