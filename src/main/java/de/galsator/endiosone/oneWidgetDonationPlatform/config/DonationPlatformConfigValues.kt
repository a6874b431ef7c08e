/*
 * Exposes a tile's TileData to Firebase analytics as widget id, title and type, so that events can
 * be tagged with the widget they came from.
 */
package de.galsator.endiosone.oneWidgetDonationPlatform.config

import de.galsator.endiosone.foundation.firebase.FirebaseAnalyticsDataProvider
import de.galsator.endiosone.foundation.model.tile.TileData

class DonationPlatformConfigValues(val tileData: TileData) : FirebaseAnalyticsDataProvider {

    /**
     * Copied once at construction, while id and title are read from tileData on each call.
     */
    private val widgetType: String = tileData.widgetType

    override fun provideWidgetId() = tileData.widgetId

    override fun provideWidgetTitle(): String = tileData.title

    override fun provideWidgetType(): String = widgetType

}
