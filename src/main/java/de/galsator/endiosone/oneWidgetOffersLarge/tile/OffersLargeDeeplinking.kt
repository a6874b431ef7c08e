/*
 * Turns a widget deeplink into a launch of the large offers overview. It checks that the
 * navigation data is widget data and logs the widget id and bundle. Then it starts the overview
 * activity for that widget id in a new task.
 */
package de.galsator.endiosone.oneWidgetOffersLarge.tile

import android.content.Context
import android.content.Intent

import de.galsator.endiosone.foundation.components.UtilsComponent
import de.galsator.endiosone.foundation.deeplink.OneDeeplinkingBase
import de.galsator.endiosone.foundation.deeplink.OneWidgetLinkService
import de.galsator.endiosone.foundation.logging.OneLogger
import de.galsator.endiosone.oneWidgetOffersLarge.screens.mvp.OffersOverviewActivityLarge

class OffersLargeDeeplinking : OneDeeplinkingBase {
    private val logger: OneLogger = UtilsComponent.logger
    private val logTag = OffersLargeDeeplinking::class.java.simpleName

    override fun processDeeplink(
        context: Context,
        navigationParams: OneWidgetLinkService.NavigationParams
    ) {
        // The as? cast gives null for any other kind of navigation data, and the elvis then throws
        // IllegalStateException.
        val data = (navigationParams.navigationData as? OneWidgetLinkService.NavigationData.Widget)
            ?: throw IllegalStateException("NavigationData should be of Widget type.")
        logger.d(logTag, "processDeeplink - widgetId = ${data.tileData.widgetId}")
        logger.d(logTag, "processDeeplink - bundle = ${data.bundle}")
        val intent = OffersOverviewActivityLarge.callingIntent(context, data.tileData.widgetId).apply {
            // This flag is needed because the context may not be an Activity, and Android requires
            // it for starting an activity from such a context.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }
}
