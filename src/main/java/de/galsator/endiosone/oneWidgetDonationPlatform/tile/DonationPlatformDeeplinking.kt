/*
 * Handles a deeplink aimed at this widget by pulling the widget id out of the navigation
 * parameters and launching MainActivity for it. The navigation data must be the Widget variant;
 * any other type makes error throw an IllegalStateException before anything is logged or started.
 */
package de.galsator.endiosone.oneWidgetDonationPlatform.tile

import android.content.Context
import android.content.Intent
import de.galsator.endiosone.foundation.components.UtilsComponent
import de.galsator.endiosone.foundation.deeplink.OneDeeplinkingBase
import de.galsator.endiosone.foundation.deeplink.OneWidgetLinkService
import de.galsator.endiosone.oneWidgetDonationPlatform.ui.MainActivity

class DonationPlatformDeeplinking : OneDeeplinkingBase {
    private val logger = UtilsComponent.logger
    private val logTag = DonationPlatformDeeplinking::class.java.simpleName

    override fun processDeeplink(
        context: Context,
        navigationParams: OneWidgetLinkService.NavigationParams
    ) {
        val widgetNavigationData =
            navigationParams.navigationData as? OneWidgetLinkService.NavigationData.Widget
                ?: error("NavigationData should be of Widget type.")

        logger.d(
            logTag,
            "processDeeplink - widgetId = ${widgetNavigationData.tileData.widgetId}"
        )
        logger.d(
            logTag,
            "processDeeplink - bundle = ${widgetNavigationData.bundle}"
        )
        val intent = MainActivity.callingIntent(context, widgetNavigationData.tileData.widgetId)
        // The context passed in may not be an activity, and Android requires
        // FLAG_ACTIVITY_NEW_TASK to start an activity from such a context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
