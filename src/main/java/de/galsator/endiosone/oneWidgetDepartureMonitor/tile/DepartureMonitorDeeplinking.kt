/*
 * Turns a widget deep link into a launch of the departure monitor screen for the linked tile's
 * widget id. Navigation data of any other kind fails with an exception instead of being ignored.
 */
package de.galsator.endiosone.oneWidgetDepartureMonitor.tile

import android.content.Context
import android.content.Intent

import de.galsator.endiosone.foundation.deeplink.OneDeeplinkingBase
import de.galsator.endiosone.foundation.deeplink.OneWidgetLinkService
import de.galsator.endiosone.foundation.logging.OneLogger
import de.galsator.endiosone.oneWidgetDepartureMonitor.ui.main.DepartureMonitorActivity

import org.koin.core.KoinComponent
import org.koin.core.inject

class DepartureMonitorDeeplinking : OneDeeplinkingBase, KoinComponent {
    private val logger: OneLogger by inject()
    private val logTag = DepartureMonitorDeeplinking::class.java.simpleName

    /**
     * Only Widget navigation data is accepted, and the activity gets only the widget id from it.
     */
    override fun processDeeplink(context: Context, navigationParams: OneWidgetLinkService.NavigationParams) {
        (navigationParams.navigationData as? OneWidgetLinkService.NavigationData.Widget)?.let { data ->
            logger.d(logTag, "processDeeplink - widgetId = ${data.tileData.widgetId}")
            // The bundle is only logged here and is not passed on to the started activity.
            logger.d(logTag, "processDeeplink - bundle = ${data.bundle}")

            context.startActivity(
                DepartureMonitorActivity.callingIntent(context, data.tileData.widgetId).apply {
                    // Android needs this flag when an activity is started from a context that is
                    // not an Activity, and deep links may arrive with such a context.
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
            )
        } ?: throw IllegalStateException("NavigationData should be of Widget type.")
    }
}
