/*
 * Handles a deeplink aimed at this widget by starting MainAnylineActivity for the widget id
 * carried in the navigation data. Only Widget navigation data is accepted; any other type makes
 * error throw an IllegalStateException.
 */
package de.galsator.oneWidgetAnyline.ui.tile

import android.content.Context
import android.content.Intent
import de.galsator.endiosone.foundation.components.UtilsComponent
import de.galsator.endiosone.foundation.deeplink.OneDeeplinkingBase
import de.galsator.endiosone.foundation.deeplink.OneWidgetLinkService
import de.galsator.oneWidgetAnyline.ui.screens.main.MainAnylineActivity

internal class AnylineDeeplinking : OneDeeplinkingBase {

    private val logger = UtilsComponent.logger

    private val logTag = AnylineDeeplinking::class.java.simpleName

    override fun processDeeplink(
        context: Context,
        navigationParams: OneWidgetLinkService.NavigationParams
    ) {
        (navigationParams.navigationData as? OneWidgetLinkService.NavigationData.Widget)
            ?.let { navigationData ->
                logger.d(logTag, "processDeeplink - widgetId = ${navigationData.tileData.widgetId}")
                logger.d(logTag, "processDeeplink - bundle = ${navigationData.bundle}")

                MainAnylineActivity.newInstance(
                    widgetId = navigationData.tileData.widgetId,
                    context = context,
                ).run {
                    // NEW_TASK is needed because the given context may not be an activity, and
                    // Android requires this flag to start an activity from a non-activity context.
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(this)
                }
            } ?: error("NavigationData should be of Widget type.")
    }
}
