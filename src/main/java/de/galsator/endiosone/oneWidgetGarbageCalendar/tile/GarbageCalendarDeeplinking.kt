/*
 * Handles a widget deep link. It checks that the navigation data targets a widget and logs the
 * widget id and bundle. It then re-registers the garbage calendar Koin modules and starts
 * whichever garbage activity garbageActivityIntent picks for that widget.
 */
package de.galsator.endiosone.oneWidgetGarbageCalendar.tile

import android.content.Context
import android.content.Intent
import de.galsator.endiosone.foundation.components.UtilsComponent
import de.galsator.endiosone.foundation.deeplink.OneDeeplinkingBase
import de.galsator.endiosone.foundation.deeplink.OneWidgetLinkService
import de.galsator.endiosone.foundation.logging.OneLogger
import org.koin.core.context.loadKoinModules
import org.koin.core.context.unloadKoinModules

class GarbageCalendarDeeplinking : OneDeeplinkingBase {
    private val logger: OneLogger = UtilsComponent.logger
    private val logTag: String = GarbageCalendarDeeplinking::class.java.simpleName

    override fun processDeeplink(context: Context, navigationParams: OneWidgetLinkService.NavigationParams) {
        val navData = navigationParams.navigationData
        // Besides throwing IllegalStateException for other navigation data, the check smart-casts
        // navData so tileData is reachable below.
        check(navData is OneWidgetLinkService.NavigationData.Widget) {
            "NavigationData should be of Widget type."
        }
        logger.d(logTag, "processDeeplink - widgetId = ${navData.tileData.widgetId}")
        logger.d(logTag, "processDeeplink - bundle = ${navData.bundle}")

        unloadKoinModules(koinModules)
        loadKoinModules(koinModules)

        val intent = garbageActivityIntent(context, navData.tileData.widgetId).apply {
            // The new-task flag is needed because the context passed in need not be an Activity.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }
}
