/*
 * Handles a deeplink for this widget. It requires Widget-type navigation data, logs its widget id
 * and bundle, and starts LorlebexMainActivity for that widget id. The logger is injected lazily
 * through Koin on first use.
 */
package de.galsator.onewidgetpixolus.tile

import android.content.Context
import android.content.Intent

import de.galsator.endiosone.foundation.deeplink.OneDeeplinkingBase
import de.galsator.endiosone.foundation.deeplink.OneWidgetLinkService
import de.galsator.endiosone.foundation.logging.OneLogger
import de.galsator.onewidgetpixolus.ui.activity.LorlebexMainActivity

import org.koin.core.KoinComponent
import org.koin.core.inject

class LorlebexDeeplinking : OneDeeplinkingBase, KoinComponent {

    private val logger: OneLogger by inject()

    private val logTag: String = LorlebexDeeplinking::class.java.simpleName

    override fun processDeeplink(
        context: Context,
        navigationParams: OneWidgetLinkService.NavigationParams
    ) {
        val navigationData = navigationParams.navigationData

        val widgetData = if (navigationData is OneWidgetLinkService.NavigationData.Widget) {
            navigationData
        } else {
            // Any other navigation data type throws IllegalStateException through error(), so no
            // activity is started.
            error("NavigationData should be of Widget type.")
        }

        // Store access required data to the local variables
        val widgetId = widgetData.tileData.widgetId
        // The bundle is only logged and is not passed on to the activity.
        val bundle = widgetData.bundle

        logger.d(logTag, "processDeeplink - widgetId = $widgetId")
        logger.d(logTag, "processDeeplink - bundle = $bundle")

        // Build the intent for the widget's main activity
        val deeplinkIntent = LorlebexMainActivity.newInstance(context, widgetId)
        // The given context need not be an Activity, and Android requires NEW_TASK to start an
        // activity from a non-activity context.
        deeplinkIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(deeplinkIntent)
    }
}
