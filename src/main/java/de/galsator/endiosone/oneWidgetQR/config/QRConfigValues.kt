/*
 * Reads the QR widget's explanation image and description from its tile configuration, using empty
 * strings when a key is absent. It also hands the tile's id, title and type to analytics.
 */
package de.galsator.endiosone.oneWidgetQR.config

import de.galsator.endiosone.foundation.firebase.FirebaseAnalyticsDataProvider
import de.galsator.endiosone.foundation.model.tile.TileData

class QRConfigValues(val tileData: TileData) : FirebaseAnalyticsDataProvider {

    val image: String = tileData.configValue(KEY_IMAGE) ?: ""

    val description: String = tileData.configValue(KEY_TEXT_DESCRIPTION) ?: ""

    private val widgetType: String = tileData.widgetType

    override fun provideWidgetId() = tileData.widgetId

    override fun provideWidgetTitle() = tileData.title

    override fun provideWidgetType() = widgetType
}
