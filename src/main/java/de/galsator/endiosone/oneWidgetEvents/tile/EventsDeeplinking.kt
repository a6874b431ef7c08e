/*
 * Turns a widget deeplink into a launch of the events screen for that widget id, after logging the
 * id and bundle. The logger is injected lazily through Koin, so Koin must be started before
 * processDeeplink runs.
 */
package de.galsator.endiosone.oneWidgetEvents.tile

import android.content.Context
import android.content.Intent

import de.galsator.endiosone.foundation.deeplink.OneDeeplinkingBase
import de.galsator.endiosone.foundation.deeplink.OneWidgetLinkService
import de.galsator.endiosone.foundation.logging.OneLogger

import org.koin.core.KoinComponent
import org.koin.core.inject

class EventsDeeplinking: OneDeeplinkingBase, KoinComponent {

    private val logger: OneLogger by inject()

    private val logTag = EventsDeeplinking::class.java.simpleName

    override fun processDeeplink(context: Context, navigationParams: OneWidgetLinkService.NavigationParams) {
        // Any navigation data other than Widget throws IllegalStateException, so nothing is
        // started.
        val navigationData = navigationParams.navigationData as?
                OneWidgetLinkService.NavigationData.Widget
                ?: throw IllegalStateException("NavigationData should be of Widget type.")

        logger.d(logTag, "processDeeplink - widgetId = ${navigationData.tileData.widgetId}")
        logger.d(logTag, "processDeeplink - bundle = ${navigationData.bundle}")

        val intent: Intent = eventsActivityIntent(
            context = context,
            widgetId = navigationData.tileData.widgetId,
        ).apply {
            // Without this flag, startActivity fails when the given context is not an Activity.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }

        context.startActivity(intent)
    }
}
