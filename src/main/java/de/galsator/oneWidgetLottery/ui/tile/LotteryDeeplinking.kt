/*
 * Handles a deeplink for the lottery widget. It accepts only widget-type navigation data, logs the
 * widget id and bundle, and then opens the main screen for that widget.
 */
package de.galsator.oneWidgetLottery.ui.tile

import android.content.Context
import android.content.Intent

import de.galsator.endiosone.foundation.components.UtilsComponent
import de.galsator.endiosone.foundation.deeplink.OneDeeplinkingBase
import de.galsator.endiosone.foundation.deeplink.OneWidgetLinkService
import de.galsator.oneWidgetLottery.ui.screens.main.MainActivity

class LotteryDeeplinking : OneDeeplinkingBase {
    private val logger = UtilsComponent.logger
    private val logTag = LotteryDeeplinking::class.java.simpleName

    override fun processDeeplink(
        context: Context,
        navigationParams: OneWidgetLinkService.NavigationParams
    ) {
        // Any other kind of navigation data throws IllegalStateException through error(), so only
        // widget links reach the launch below.
        val navigationData =
            navigationParams.navigationData as? OneWidgetLinkService.NavigationData.Widget
                ?: error("NavigationData should be of Widget type.")
        logger.d(
            logTag,
            "processDeeplink - widgetId = ${navigationData.tileData.widgetId}"
        )
        logger.d(
            logTag,
            "processDeeplink - bundle = ${navigationData.bundle}"
        )

        context.startActivity(
            MainActivity.callingIntent(context, navigationData.tileData.widgetId).apply {
                // The context passed in may not be an activity, and starting an activity from a
                // non-activity context needs the new-task flag.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        )
    }
}
