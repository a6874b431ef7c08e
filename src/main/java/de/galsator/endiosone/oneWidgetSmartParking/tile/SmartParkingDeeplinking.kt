/*
 * Handles a widget deeplink by checking that the navigation data belongs to a widget, logging its
 * widget id and bundle, and opening MainActivity for that widget id.
 */
package de.galsator.endiosone.oneWidgetSmartParking.tile

import android.content.Context
import android.content.Intent
import de.galsator.endiosone.foundation.components.UtilsComponent
import de.galsator.endiosone.foundation.deeplink.OneDeeplinkingBase
import de.galsator.endiosone.foundation.deeplink.OneWidgetLinkService
import de.galsator.endiosone.foundation.logging.OneLogger
import de.galsator.endiosone.oneWidgetSmartParking.screens.MainActivity

class SmartParkingDeeplinking : OneDeeplinkingBase {
    private val logger: OneLogger = UtilsComponent.logger
    private val logTag: String = javaClass.simpleName

    override fun processDeeplink(context: Context, navigationParams: OneWidgetLinkService.NavigationParams) {
        val navigationData = navigationParams.navigationData
        // Any other navigation data type makes check throw IllegalStateException, so no activity
        // is started.
        check(navigationData is OneWidgetLinkService.NavigationData.Widget) { "NavigationData should be of Widget type." }
        val tileData = navigationData.tileData
        logger.d(logTag, "processDeeplink - widgetId = ${tileData.widgetId}")
        // The bundle is only logged; only the widget id reaches MainActivity.
        val bundle = navigationData.bundle
        logger.d(logTag, "processDeeplink - bundle = $bundle")
        // FLAG_ACTIVITY_NEW_TASK lets the activity start from a context that is not an Activity,
        // where Android otherwise refuses the launch.
        context.startActivity(
            MainActivity.callingIntent(
                context = context,
                widgetId = tileData.widgetId
            ).apply { addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) }
        )
    }
}
