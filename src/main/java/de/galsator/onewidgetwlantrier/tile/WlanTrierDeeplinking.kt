/*
 * Turns a widget deeplink into a launch of the widget's main screen. It accepts only Widget
 * navigation data, logs the widget id and bundle, and starts the activity with that id.
 */
package de.galsator.onewidgetwlantrier.tile

import android.content.Context
import android.content.Intent

import de.galsator.endiosone.foundation.deeplink.OneDeeplinkingBase
import de.galsator.endiosone.foundation.deeplink.OneWidgetLinkService
import de.galsator.endiosone.foundation.logging.OneLogger
import de.galsator.onewidgetwlantrier.mvp.screens.WlanTrierMainActivity

import org.koin.core.KoinComponent
import org.koin.core.inject

class WlanTrierDeeplinking : OneDeeplinkingBase, KoinComponent {

    private val logger: OneLogger by inject()
    private val logTag = WlanTrierDeeplinking::class.java.simpleName

    override fun processDeeplink(
        context: Context,
        navigationParams: OneWidgetLinkService.NavigationParams
    ) {
        // Any other NavigationData subtype throws IllegalStateException instead of being ignored.
        val navigationData = (navigationParams.navigationData as? OneWidgetLinkService.NavigationData.Widget)
            ?: error("NavigationData should be of Widget type.")
        logger.d(logTag, "processDeeplink - widgetId = ${navigationData.tileData.widgetId}")
        logger.d(logTag, "processDeeplink - bundle = ${navigationData.bundle}")

        val intent =
            WlanTrierMainActivity.newInstance(context, navigationData.tileData.widgetId)
        // The given context need not be an Activity, and starting an activity from a non-Activity
        // context needs FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
