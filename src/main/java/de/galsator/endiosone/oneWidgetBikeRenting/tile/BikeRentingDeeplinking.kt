/*
 * Turns a widget deeplink into a launch of BikeRentingMainActivity for the linked tile's widgetId.
 * processDeeplink accepts only Widget navigation data, logs its widgetId and bundle, then starts
 * the activity in a new task; any other navigation data ends in an IllegalStateException.
 */
package de.galsator.endiosone.oneWidgetBikeRenting.tile

import android.content.Context
import android.content.Intent
import de.galsator.endiosone.foundation.deeplink.OneDeeplinkingBase
import de.galsator.endiosone.foundation.deeplink.OneWidgetLinkService
import de.galsator.endiosone.foundation.logging.OneLogger
import de.galsator.endiosone.oneWidgetBikeRenting.mvp.BikeRentingMainActivity
import org.koin.core.KoinComponent
import org.koin.core.inject

class BikeRentingDeeplinking : OneDeeplinkingBase, KoinComponent {

    /**
     * Resolved through Koin on first use, since by inject() is lazy, so Koin must be started
     * before processDeeplink logs.
     */
    private val logger: OneLogger by inject()
    private val logTag = BikeRentingDeeplinking::class.java.simpleName

    override fun processDeeplink(context: Context, navigationParams: OneWidgetLinkService.NavigationParams) {
        val navigationData = navigationParams.navigationData
        if (navigationData is OneWidgetLinkService.NavigationData.Widget) {
            logger.d(logTag, "processDeeplink - widgetId = ${navigationData.tileData.widgetId}")
            logger.d(logTag, "processDeeplink - bundle = ${navigationData.bundle}")
            val intent = BikeRentingMainActivity.newInstance(context, navigationData.tileData.widgetId)
            // Android requires FLAG_ACTIVITY_NEW_TASK when the context is not an Activity, such as
            // an application or service context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        } else {
            throw IllegalStateException("NavigationData should be of Widget type.")
        }
    }
}
