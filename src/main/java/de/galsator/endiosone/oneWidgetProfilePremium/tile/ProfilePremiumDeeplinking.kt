/*
 * Handles a deeplink for this widget by checking that the navigation data targets a widget,
 * logging its widget id and bundle, and starting MainActivity for that widget id; the bundle is
 * only logged, not passed on.
 */
package de.galsator.endiosone.oneWidgetProfilePremium.tile

import android.content.Context
import android.content.Intent

import de.galsator.endiosone.foundation.components.UtilsComponent
import de.galsator.endiosone.foundation.deeplink.OneDeeplinkingBase
import de.galsator.endiosone.foundation.deeplink.OneWidgetLinkService
import de.galsator.endiosone.foundation.logging.OneLogger
import de.galsator.endiosone.oneWidgetProfilePremium.ui.MainActivity

class ProfilePremiumDeeplinking : OneDeeplinkingBase {
    private val logger: OneLogger = UtilsComponent.logger
    private val logTag: String = ProfilePremiumDeeplinking::class.java.simpleName

    override fun processDeeplink(
        context: Context,
        navigationParams: OneWidgetLinkService.NavigationParams
    ) {
        val navigationData = navigationParams.navigationData
        // Any other navigation data type fails fast with an exception instead of opening the
        // screen.
        if (navigationData !is OneWidgetLinkService.NavigationData.Widget) {
            throw IllegalStateException("NavigationData should be of Widget type.")
        }
        logger.d(logTag, "processDeeplink - widgetId = ${navigationData.tileData.widgetId}")
        logger.d(logTag, "processDeeplink - bundle = ${navigationData.bundle}")
        val intent = MainActivity.callingIntent(context, navigationData.tileData.widgetId).apply {
            // Needed because the context may not be an Activity, and starting an activity from a
            // non-activity context requires a new task.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }
}
