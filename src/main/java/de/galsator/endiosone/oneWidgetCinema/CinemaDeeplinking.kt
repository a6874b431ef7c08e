/*
 * Opens CinemaMainActivity for the widgetId carried by a widget deeplink. It logs the widgetId and
 * bundle first, then starts the activity in a new task. Navigation data that is not of the Widget
 * type throws IllegalStateException.
 */
package de.galsator.endiosone.oneWidgetCinema

import android.content.Context
import android.content.Intent
import de.galsator.endiosone.foundation.components.UtilsComponent
import de.galsator.endiosone.foundation.deeplink.OneDeeplinkingBase
import de.galsator.endiosone.foundation.deeplink.OneWidgetLinkService
import de.galsator.endiosone.foundation.logging.OneLogger
import de.galsator.endiosone.oneWidgetCinema.feature.CinemaMainActivity

class CinemaDeeplinking : OneDeeplinkingBase {

    /**
     * Read from UtilsComponent once, when the object is constructed, rather than looked up through
     * Koin.
     */
    private val logger: OneLogger = UtilsComponent.logger
    private val logTag = CinemaDeeplinking::class.java.simpleName

    override fun processDeeplink(context: Context, navigationParams: OneWidgetLinkService.NavigationParams) {
        val navigationData = navigationParams.navigationData
        if (navigationData is OneWidgetLinkService.NavigationData.Widget) {
            logger.d(logTag, "processDeeplink - widgetId = ${navigationData.tileData.widgetId}")
            logger.d(logTag, "processDeeplink - bundle = ${navigationData.bundle}")
            val intent = CinemaMainActivity.newInstance(context, navigationData.tileData.widgetId)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        } else {
            // Callers must pass Widget navigation data; otherwise nothing is launched.
            throw IllegalStateException("NavigationData should be of Widget type.")
        }
    }

}
