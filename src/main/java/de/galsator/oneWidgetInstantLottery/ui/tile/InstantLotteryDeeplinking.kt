/*
 * Turns a widget deeplink into a launch of the lottery's main screen. It accepts only Widget
 * navigation data, logs its widget id and bundle, and starts MainActivity for that widget id from
 * the given context.
 */
package de.galsator.oneWidgetInstantLottery.ui.tile

import android.content.Context
import android.content.Intent

import de.galsator.endiosone.foundation.components.UtilsComponent
import de.galsator.endiosone.foundation.deeplink.OneDeeplinkingBase
import de.galsator.endiosone.foundation.deeplink.OneWidgetLinkService
import de.galsator.oneWidgetInstantLottery.ui.screens.main.MainActivity

class InstantLotteryDeeplinking : OneDeeplinkingBase {

    private val logger = UtilsComponent.logger
    private val logTag = InstantLotteryDeeplinking::class.java.simpleName

    override fun processDeeplink(context: Context, navigationParams: OneWidgetLinkService.NavigationParams) {
        // Any other NavigationData subtype throws here, so nothing is logged or launched for it.
        val navigationData =
            navigationParams.navigationData as? OneWidgetLinkService.NavigationData.Widget
                ?: throw (IllegalStateException("NavigationData should be of Widget type."))

        logger.d(logTag, "processDeeplink - widgetId = ${navigationData.tileData.widgetId}")
        logger.d(logTag, "processDeeplink - bundle = ${navigationData.bundle}")
        val intent = MainActivity.callingIntent(
            context,
            navigationData.tileData.widgetId,
        )
        // The context may not be an Activity, and starting an activity from a non-Activity context
        // requires this flag.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
