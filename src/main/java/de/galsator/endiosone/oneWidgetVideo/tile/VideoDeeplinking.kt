/*
 * Opens a video from a deeplink. A Widget destination takes its settings from the tile's config
 * values. An Other destination must carry a bundle whose "url" string is used with default tile
 * data. Both paths go to handleDeeplink, which builds the video intent.
 */
package de.galsator.endiosone.oneWidgetVideo.tile

import android.content.Context
import de.galsator.endiosone.foundation.components.UtilsComponent
import de.galsator.endiosone.foundation.deeplink.OneDeeplinkingBase
import de.galsator.endiosone.foundation.deeplink.OneWidgetLinkService
import de.galsator.endiosone.foundation.intent.IntentParams
import de.galsator.endiosone.foundation.intent.WidgetParams
import de.galsator.endiosone.foundation.logging.OneLogger
import de.galsator.endiosone.foundation.video.OneMediaVideoUtility
import de.galsator.endiosone.foundation.video.internal.VideoPageInfo

class VideoDeeplinking : OneDeeplinkingBase {

  private val logger: OneLogger = UtilsComponent.logger
  private val logTag = VideoDeeplinking::class.java.simpleName

  override fun processDeeplink(context: Context, navigationParams: OneWidgetLinkService.NavigationParams) {
    when (val destination = navigationParams.navigationData) {
      is OneWidgetLinkService.NavigationData.Widget -> {
        logger.d(logTag, "processDeeplink - widgetId = ${destination.tileData.widgetId}")
        logger.d(logTag, "processDeeplink - bundle = ${destination.bundle}")

        handleDeeplink(context, VideoConfigValues(destination.tileData))
      }
      is OneWidgetLinkService.NavigationData.Other -> {
        // A missing bundle fails fast here. A missing "url" key does not fail; it yields an empty
        // URL.
        val bundle = destination.bundle
          ?: throw IllegalStateException("Should provide navigationData bundle in a deeplink to be opened.")
        val url = bundle.getString("url")
        handleDeeplink(context, VideoConfigValues.instanceForDeeplink(url ?: ""))
      }
      else -> throw IllegalStateException("Should provide destination navigationData in a deeplink to be opened.")
    }
  }

  private fun handleDeeplink(context: Context, videoConfigValues: VideoConfigValues) {
    // Only the URL and the tile's widget id reach the intent. The autoPlay, fullscreen and website
    // settings do not change what is opened here.
    val videoInfo = VideoPageInfo(videoConfigValues.url, 0, true)

    OneMediaVideoUtility.openVideo(
      context,
      IntentParams(
        videoInfo,
        WidgetParams(
          videoConfigValues.tileData.widgetId
        )
      )
    )
  }
}
