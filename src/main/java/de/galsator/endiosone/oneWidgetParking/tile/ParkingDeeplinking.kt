/*
 * Handles a deep link by opening ParkingOverviewActivity for the widget carried in the navigation
 * params. Only Widget navigation data is accepted; any other kind throws IllegalStateException.
 */
package de.galsator.endiosone.oneWidgetParking.tile

import android.content.Context
import android.content.Intent

import de.galsator.endiosone.foundation.components.UtilsComponent
import de.galsator.endiosone.foundation.deeplink.OneDeeplinkingBase
import de.galsator.endiosone.foundation.deeplink.OneWidgetLinkService
import de.galsator.endiosone.foundation.logging.OneLogger
import de.galsator.endiosone.oneWidgetParking.ui.overview.activity.ParkingOverviewActivity

class ParkingDeeplinking : OneDeeplinkingBase {

    private val logger: OneLogger = UtilsComponent.logger
    private val logTag: String = ParkingDeeplinking::class.java.simpleName

    override fun processDeeplink(context: Context, navigationParams: OneWidgetLinkService.NavigationParams) =
        when (val navigationData = navigationParams.navigationData) {
            is OneWidgetLinkService.NavigationData.Widget -> {
                logger.d(logTag, "processDeeplink - widgetId = ${navigationData.tileData.widgetId}")
                logger.d(logTag, "processDeeplink - bundle = ${navigationData.bundle}")
                // The bundle is only logged. Just the widgetId reaches the overview activity.
                val intent = ParkingOverviewActivity.callingIntent(context, navigationData.tileData.widgetId)
                // Android needs FLAG_ACTIVITY_NEW_TASK when an activity is started from a context
                // that is not an Activity, and the passed context may be such a context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            }
            else -> throw IllegalStateException("NavigationData should be of Widget type.")

        }
}
