/*
 * Handles a deeplink by opening the city guide overview screen for the linked widget. It accepts
 * only widget-type navigation data, logs the widget id and bundle, then builds the overview intent
 * and starts it.
 */
package de.galsator.endiosone.oneWidgetCityGuide.tile

import android.content.Context
import android.content.Intent

import de.galsator.endiosone.foundation.components.UtilsComponent
import de.galsator.endiosone.foundation.deeplink.OneDeeplinkingBase
import de.galsator.endiosone.foundation.deeplink.OneWidgetLinkService
import de.galsator.endiosone.foundation.logging.OneLogger
import de.galsator.endiosone.oneWidgetCityGuide.ui.activity.CityGuideOverviewActivity

class CityGuideDeeplinking: OneDeeplinkingBase {

    private val logger: OneLogger = UtilsComponent.logger
    private val logTag = CityGuideDeeplinking::class.java.simpleName

    override fun processDeeplink(context: Context, navigationParams: OneWidgetLinkService.NavigationParams) {
        val navigationData = navigationParams.navigationData
        // Any other navigation data type makes check throw an IllegalStateException, so no
        // activity is started.
        check(navigationData is OneWidgetLinkService.NavigationData.Widget) { "NavigationData should be of Widget type." }

        logger.d(logTag, "processDeeplink - widgetId = ${navigationData.tileData.widgetId}")
        logger.d(logTag, "processDeeplink - bundle = ${navigationData.bundle}")

        val intent = CityGuideOverviewActivity.newInstance(
            context = context,
            widgetId = navigationData.tileData.widgetId
        )
        // Android requires this flag when an activity is started from a context that is not an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
