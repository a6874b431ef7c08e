/*
 * Video tile settings read from a TileData's config values, exposed through the Firebase analytics
 * provider interface for widget id, title and type.
 */
package de.galsator.endiosone.oneWidgetVideo.tile

import de.galsator.endiosone.foundation.firebase.FirebaseAnalyticsDataProvider
import de.galsator.endiosone.foundation.model.tile.TileData

class VideoConfigValues internal constructor(
  val tileData: TileData,
  val url: String = tileData.configValue(KEY_URL) ?: "",
  val autoPlay: Boolean = tileData.configValue(KEY_AUTO_PLAY)?.toBoolean() ?: false,
  val fullscreen: Boolean = tileData.configValue(KEY_FULL_SCREEN)?.toBoolean() ?: false,
  val website: String = tileData.configValue(KEY_LINK) ?: ""
) : FirebaseAnalyticsDataProvider {

  override fun provideWidgetId(): Long = tileData.widgetId

  override fun provideWidgetTitle(): String = tileData.title

  private val widgetType: String = tileData.widgetType

  override fun provideWidgetType(): String = widgetType

  companion object {
    const val KEY_URL = "url"
    const val KEY_AUTO_PLAY = "autoPlay"
    const val KEY_FULL_SCREEN = "fullscreen"
    const val KEY_LINK = "link"

    /**
     * Builds settings for a video opened from a plain URL. It uses TileData.DEFAULT, so the widget
     * id and analytics values come from that default tile.
     */
    internal fun instanceForDeeplink(url: String): VideoConfigValues =
      VideoConfigValues(TileData.DEFAULT, url, true, true, "")
  }
}
