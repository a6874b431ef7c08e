/*
 * Turns a widget deeplink into a launch of ContentMainActivity for that widget's id.
 * processDeeplink accepts only Widget navigation data, logs the id and bundle, and starts the
 * activity in a new task. The bundle is only logged and is not passed to the activity.
 */
package de.galsator.onewidgetcontent.tile

import android.content.Context
import android.content.Intent

import de.galsator.endiosone.foundation.components.UtilsComponent
import de.galsator.endiosone.foundation.deeplink.OneDeeplinkingBase
import de.galsator.endiosone.foundation.deeplink.OneWidgetLinkService
import de.galsator.endiosone.foundation.logging.OneLogger
import de.galsator.onewidgetcontent.ui.activities.ContentMainActivity

class ContentDeeplinking : OneDeeplinkingBase {

    private val logger: OneLogger = UtilsComponent.logger
    private val logTag: String = ContentDeeplinking::class.java.simpleName

    /**
     * called with widget id and bundle from [OneWidgetLinkService.NavigationData]
     */
    override fun processDeeplink(
        context: Context,
        navigationParams: OneWidgetLinkService.NavigationParams
    ) {
        // Any other navigation data type throws IllegalStateException via error.
        val navigationData = navigationParams.navigationData as? OneWidgetLinkService.NavigationData.Widget
            ?: error("NavigationData should be of Widget type.")
        logger.d(logTag, "processDeeplink - widgetId = ${navigationData.tileData.widgetId}")
        logger.d(logTag, "processDeeplink - bundle = ${navigationData.bundle}")

        val intent = ContentMainActivity.newInstance(context, navigationData.tileData.widgetId)
        // The given context need not be an Activity, and Android requires this flag to start an
        // activity from a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }


}
