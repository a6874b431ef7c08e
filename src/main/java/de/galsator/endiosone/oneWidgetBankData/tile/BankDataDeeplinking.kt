/*
 * Opens MainActivity for a tile when a deep link arrives. processDeeplink accepts only Widget
 * navigation data, logs the tile's widget id and bundle, and then starts the activity in a new
 * task for that widget id.
 */
package de.galsator.endiosone.oneWidgetBankData.tile

import android.content.Context
import android.content.Intent

import de.galsator.endiosone.foundation.components.UtilsComponent
import de.galsator.endiosone.foundation.deeplink.OneDeeplinkingBase
import de.galsator.endiosone.foundation.deeplink.OneWidgetLinkService
import de.galsator.endiosone.foundation.logging.OneLogger
import de.galsator.endiosone.oneWidgetBankData.ui.main.MainActivity

/**
 * Deep-linking functionality to relate a particular tile with the corresponding screen/activity.
 */
class BankDataDeeplinking : OneDeeplinkingBase {

  private val logger: OneLogger = UtilsComponent.logger
  private val logTag = BankDataDeeplinking::class.java.simpleName

  override fun processDeeplink(context: Context, navigationParams: OneWidgetLinkService.NavigationParams) {
    // Any other kind of navigation data throws IllegalStateException instead of navigating, so
    // callers must pass Widget data.
    val data = navigationParams.navigationData as? OneWidgetLinkService.NavigationData.Widget
      ?: throw IllegalStateException("NavigationData should be of Widget type.")

    logger.d(logTag, "processDeeplink - widgetId = ${data.tileData.widgetId}")
    logger.d(logTag, "processDeeplink - bundle = ${data.bundle}")

    val intent = MainActivity.callingIntent(context, data.tileData.widgetId)
    // Android requires this flag when startActivity is called from a Context that is not an
    // Activity.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    context.startActivity(intent)
  }
}
