/*
 * Reads image tile settings from TileData once, at construction. Boolean flags are parsed with
 * String.toBoolean and default to false when the key is missing. The same values supply the widget
 * id, title and type for analytics.
 */
package de.galsator.endiosone.oneWidgetImage.tile

import de.galsator.endiosone.foundation.firebase.FirebaseAnalyticsDataProvider
import de.galsator.endiosone.foundation.model.tile.TileData
import de.galsator.endiosone.oneWidgetImage.models.KEY_CLICK
import de.galsator.endiosone.oneWidgetImage.models.KEY_IS_CENTER_CROPPED
import de.galsator.endiosone.oneWidgetImage.models.KEY_RHYTHM
import de.galsator.endiosone.oneWidgetImage.models.KEY_SHOW_BORDER

class ImageConfigValues(val tileData: TileData) : FirebaseAnalyticsDataProvider {

    val widgetType = tileData.widgetType
    /**
     * With toBoolean, only a case-insensitive "true" gives true. For example, "TRUE" gives true,
     * while "1" or "yes" gives false.
     */
    val showBorder: Boolean = tileData.configValue(KEY_SHOW_BORDER)?.toBoolean() ?: false
    /**
     * An absent rhythm becomes an empty string rather than null.
     */
    val rotatingRhythm: String = tileData.configValue(KEY_RHYTHM) ?: ""
    val notClickable: Boolean = tileData.configValue(KEY_CLICK)?.toBoolean() ?: false
    val isCenterCropped: Boolean = tileData.configValue(KEY_IS_CENTER_CROPPED)?.toBoolean() ?: false
    val title: String = tileData.title

    override fun provideWidgetId() = tileData.widgetId
    override fun provideWidgetTitle() = title
    override fun provideWidgetType() = widgetType
}
