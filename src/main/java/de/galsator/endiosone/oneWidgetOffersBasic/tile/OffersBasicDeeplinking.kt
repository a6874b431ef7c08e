/*
 * Turns a widget deeplink into a launch of the basic offers overview screen. It accepts only the
 * Widget variant of the navigation data, logs that widget's id and bundle, and then starts the
 * overview activity for the widget id in a new task.
 */
package de.galsator.endiosone.oneWidgetOffersBasic.tile

import android.content.Context
import android.content.Intent

import de.galsator.endiosone.foundation.components.UtilsComponent
import de.galsator.endiosone.foundation.deeplink.OneDeeplinkingBase
import de.galsator.endiosone.foundation.deeplink.OneWidgetLinkService
import de.galsator.endiosone.foundation.logging.OneLogger
import de.galsator.endiosone.oneWidgetOffersBasic.screens.mvp.OffersOverviewActivityBasic

class OffersBasicDeeplinking : OneDeeplinkingBase {
    private val logger: OneLogger = UtilsComponent.logger
    private val logTag = OffersBasicDeeplinking::class.java.simpleName
    override fun processDeeplink(context: Context, navigationParams: OneWidgetLinkService.NavigationParams) {
        val navData = navigationParams.navigationData
        // Any other navigation data variant throws IllegalStateException, so nothing is logged or
        // launched for it.
        if (navData !is OneWidgetLinkService.NavigationData.Widget) {
            throw IllegalStateException("NavigationData should be of Widget type.")
        }
        logger.d(logTag, "processDeeplink - widgetId = ${navData.tileData.widgetId}")
        logger.d(logTag, "processDeeplink - bundle = ${navData.bundle}")
        val offerOverviewIntent = OffersOverviewActivityBasic.callingIntent(context, navData.tileData.widgetId)
        // The flag is needed because the caller supplies a plain Context, and Android requires a
        // new task when an activity is started from outside an activity.
        offerOverviewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(offerOverviewIntent)
    }

}
