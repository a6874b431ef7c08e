/*
 * Handles a widget deeplink by logging its widget id and bundle, then opening the invoices main
 * activity for that widget.
 */
package de.galsator.endiosone.oneWidgetInvoices.tile

import android.content.Context
import android.content.Intent
import de.galsator.endiosone.foundation.components.UtilsComponent
import de.galsator.endiosone.foundation.deeplink.OneDeeplinkingBase
import de.galsator.endiosone.foundation.deeplink.OneWidgetLinkService
import de.galsator.endiosone.foundation.logging.OneLogger
import de.galsator.endiosone.oneWidgetInvoices.ui.activities.MainActivity

class InvoicesDeeplinking : OneDeeplinkingBase {

  private val logger: OneLogger = UtilsComponent.logger
  private val logTag: String = InvoicesDeeplinking::class.java.simpleName

  override fun processDeeplink(
    context: Context,
    navigationParams: OneWidgetLinkService.NavigationParams
  ) {
    // Only widget navigation data carries the tile data needed here, so any other type throws
    // instead of returning.
    val navigationData = navigationParams.navigationData as? OneWidgetLinkService.NavigationData.Widget
      ?: throw IllegalStateException("NavigationData should be of Widget type.")

    logger.d(logTag, "processDeeplink - widgetId = ${navigationData.tileData.widgetId}")
    logger.d(logTag, "processDeeplink - bundle = ${navigationData.bundle}")

    val intent = MainActivity.callingIntent(context, navigationData.tileData.widgetId)
    // Needed because the context may not be an activity, and starting an activity from such a
    // context requires a new task.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    context.startActivity(intent)
  }
}
