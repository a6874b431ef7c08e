/*
 * Handles a deeplink aimed at the messages widget. It accepts only Widget navigation data, logs
 * the widget id and bundle, then opens MainActivity for that widget id in a new task. Only the
 * widget id reaches MainActivity; the bundle is logged but not forwarded.
 */
package de.galsator.endiosone.oneWidgetMessages.tile

import android.content.Context
import android.content.Intent

import de.galsator.endiosone.foundation.deeplink.OneDeeplinkingBase
import de.galsator.endiosone.foundation.deeplink.OneWidgetLinkService
import de.galsator.endiosone.foundation.logging.OneLogger
import de.galsator.endiosone.oneWidgetMessages.ui.activities.MainActivity

import org.koin.core.KoinComponent
import org.koin.core.inject

class MessagesDeeplinking : OneDeeplinkingBase, KoinComponent {
    private val logger: OneLogger by inject()
    private val logTag = MessagesDeeplinking::class.java.simpleName
    override fun processDeeplink(
        context: Context,
        navigationParams: OneWidgetLinkService.NavigationParams
    ) {
        // Any navigation data that is not a Widget makes error throw an IllegalStateException, so
        // only Widget payloads may be routed here.
        val widget = navigationParams.navigationData as? OneWidgetLinkService.NavigationData.Widget
            ?: error("NavigationData should be of Widget type.")
        logger.d(logTag, "processDeeplink - widgetId = ${widget.tileData.widgetId}")
        logger.d(logTag, "processDeeplink - bundle = ${widget.bundle}")

        val callingIntent = MainActivity.callingIntent(context, widget.tileData.widgetId)
        // The context may not be an Activity, and Android refuses to start an activity from a
        // non-Activity context without FLAG_ACTIVITY_NEW_TASK.
        callingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(callingIntent)
    }
}
