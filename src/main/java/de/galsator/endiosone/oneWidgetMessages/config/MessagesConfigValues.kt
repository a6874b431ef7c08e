/*
 * Reads the messages widget's settings from its TileData once, at construction, replacing absent
 * or unparsable values with false, empty strings or 0, and reports the tile's id, title and type
 * for analytics.
 */
package de.galsator.endiosone.oneWidgetMessages.config

import de.galsator.endiosone.foundation.firebase.FirebaseAnalyticsDataProvider
import de.galsator.endiosone.foundation.model.tile.TileData

class MessagesConfigValues(val tileData: TileData) : FirebaseAnalyticsDataProvider {

    override fun provideWidgetId() = tileData.widgetId

    override fun provideWidgetTitle() = tileData.title

    private val widgetType = tileData.widgetType

    override fun provideWidgetType() = widgetType

    /**
     * Only "true", ignoring case, turns mock on.
     */
    val mock: Boolean = tileData.configValue("mock")?.toBoolean() ?: false

    val newMessagesTitle: String = tileData.configValue("newMessagesTitle") ?: ""

    val otherMessagesTitle: String = tileData.configValue("otherMessagesTitle") ?: ""

    val oldMessagesTitle: String = tileData.configValue("oldMessagesTitle") ?: ""

    val timespanNewMessages: Int = tileData.configValue("timespanNewMessages")?.toIntOrNull() ?: 0

}
