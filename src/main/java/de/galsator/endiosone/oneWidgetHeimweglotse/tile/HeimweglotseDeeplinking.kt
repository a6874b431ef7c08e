/*
 * Handles a deep link into this widget by opening HeimweglotseMainActivity for the linked tile.
 * processDeeplink requires the navigation data to be the Widget variant. It logs the widget id and
 * bundle, then starts the activity with that widget id. The logger is injected lazily through
 * Koin, so a OneLogger definition must be registered before the first deep link arrives.
 */
package de.galsator.endiosone.oneWidgetHeimweglotse.tile

import android.content.Context
import android.content.Intent
import de.galsator.endiosone.foundation.deeplink.OneDeeplinkingBase
import de.galsator.endiosone.foundation.deeplink.OneWidgetLinkService
import de.galsator.endiosone.foundation.logging.OneLogger
import de.galsator.endiosone.oneWidgetHeimweglotse.ui.activities.HeimweglotseMainActivity
import org.koin.core.KoinComponent
import org.koin.core.inject

class HeimweglotseDeeplinking : OneDeeplinkingBase, KoinComponent {

    private val logger: OneLogger by inject()
    private val logTag = HeimweglotseDeeplinking::class.java.simpleName

    override fun processDeeplink(
        context: Context,
        navigationParams: OneWidgetLinkService.NavigationParams
    ) {
        // Any other navigation data variant throws IllegalStateException through error, so every
        // deep link routed here must carry a Widget.
        val widget = (navigationParams.navigationData as? OneWidgetLinkService.NavigationData.Widget) ?: error("NavigationData should be of Widget type.")
        logger.d(logTag, "processDeeplink - widgetId = ${widget.tileData.widgetId}")
        logger.d(logTag, "processDeeplink - bundle = ${widget.bundle}")
        val intent = HeimweglotseMainActivity.newInstance(context, widget.tileData.widgetId).apply {
            // NEW_TASK is required because the given context need not be an Activity, and Android
            // rejects starting an activity from a non-Activity context without this flag.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }
}
