/*
 * Opens the widget's main screen when a deeplink arrives for it. processDeeplink accepts only
 * Widget navigation data, logs its widget id and bundle, then builds the main activity intent from
 * that widget id and starts it.
 */
package de.galsator.oneWidgetAnylineErp.ui.tile

import android.content.Context
import android.content.Intent

import de.galsator.endiosone.foundation.components.UtilsComponent
import de.galsator.endiosone.foundation.deeplink.OneDeeplinkingBase
import de.galsator.endiosone.foundation.deeplink.OneWidgetLinkService
import de.galsator.endiosone.foundation.logging.OneLogger
import de.galsator.oneWidgetAnylineErp.ui.screens.main.MainAnylineErpActivity

class AnylineErpDeeplinking: OneDeeplinkingBase {

    private val logger: OneLogger = UtilsComponent.logger
    private val logTag = AnylineErpDeeplinking::class.java.simpleName

    override fun processDeeplink(context: Context, navigationParams: OneWidgetLinkService.NavigationParams) {

        // Any other navigation data kind throws IllegalStateException before anything is logged or
        // started.
        val widgetNavigationData = navigationParams.navigationData as? OneWidgetLinkService.NavigationData.Widget
            ?: throw IllegalStateException("NavigationData should be of Widget type.")

        logger.d(logTag, "processDeeplink - widgetId = ${widgetNavigationData.tileData.widgetId}")
        logger.d(logTag, "processDeeplink - bundle = ${widgetNavigationData.bundle}")

        val intent = MainAnylineErpActivity.newInstance(widgetNavigationData.tileData.widgetId,context)
        // The given Context need not be an activity, so NEW_TASK is required to start one from it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
