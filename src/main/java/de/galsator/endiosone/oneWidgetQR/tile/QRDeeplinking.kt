/*
 * Handles a deep link into the QR widget. It requires widget navigation data, logs the widget id
 * and bundle, and then starts the QR activity for that widget id.
 */
package de.galsator.endiosone.oneWidgetQR.tile

import android.content.Context
import android.content.Intent
import de.galsator.endiosone.foundation.components.UtilsComponent
import de.galsator.endiosone.foundation.deeplink.OneDeeplinkingBase
import de.galsator.endiosone.foundation.deeplink.OneWidgetLinkService
import de.galsator.endiosone.foundation.logging.OneLogger
import de.galsator.endiosone.oneWidgetQR.ui.QRMainActivity

class QRDeeplinking : OneDeeplinkingBase {

    private val logger: OneLogger = UtilsComponent.logger
    private val logTag: String = QRDeeplinking::class.java.simpleName

    override fun processDeeplink(context: Context, navigationParams: OneWidgetLinkService.NavigationParams) {
        // Any other kind of navigation data throws IllegalStateException rather than being
        // ignored.
        val navigationData = navigationParams.navigationData as? OneWidgetLinkService.NavigationData.Widget
            ?: throw IllegalStateException("NavigationData should be of Widget type.")

        logger.d(logTag, "processDeeplink - widgetId = ${navigationData.tileData.widgetId}")
        logger.d(logTag, "processDeeplink - bundle = ${navigationData.bundle}")

        val intent = QRMainActivity.newInstance(context, navigationData.tileData.widgetId).apply {
            // The given context may not be an activity, and starting an activity from a
            // non-activity context needs a new task.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }
}
