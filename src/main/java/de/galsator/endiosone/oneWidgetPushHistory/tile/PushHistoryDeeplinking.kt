/*
 * Handles a deeplink to the push history widget by logging the widget id and bundle, then starting
 * the push history main activity for that widget id. Only Widget navigation data is accepted, and
 * any other kind throws.
 */
package de.galsator.endiosone.oneWidgetPushHistory.tile

import android.content.Context
import android.content.Intent

import de.galsator.endiosone.foundation.components.UtilsComponent
import de.galsator.endiosone.foundation.deeplink.OneDeeplinkingBase
import de.galsator.endiosone.foundation.deeplink.OneWidgetLinkService
import de.galsator.endiosone.oneWidgetPushHistory.ui.activity.PushHistoryMainActivity

class PushHistoryDeeplinking : OneDeeplinkingBase {

    private val logger = UtilsComponent.logger

    private val logTag = PushHistoryDeeplinking::class.java.simpleName

    override fun processDeeplink(context: Context, navigationParams: OneWidgetLinkService.NavigationParams) {
        val navigationData = navigationParams.navigationData
        if (navigationData is OneWidgetLinkService.NavigationData.Widget) {
            logger.d(logTag, "processDeeplink - widgetId = ${navigationData.tileData.widgetId}")
            logger.d(logTag, "processDeeplink - bundle = ${navigationData.bundle}")

            val intent = PushHistoryMainActivity.newInstance(
                navigationData.tileData.widgetId,
                context
            ).apply {
                // The caller's context may not be an activity, and Android requires
                // FLAG_ACTIVITY_NEW_TASK to start an activity from such a context.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }

            context.startActivity(intent)
        } else {
            // Fails fast instead of silently dropping a deeplink this handler cannot route.
            throw IllegalStateException("NavigationData should be of Widget type.")
        }
    }
}
