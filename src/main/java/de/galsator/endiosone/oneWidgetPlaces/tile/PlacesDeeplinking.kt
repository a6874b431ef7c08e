/*
 * Turns a widget deeplink into a launch of the places overview screen. processDeeplink checks that
 * the navigation data is the Widget variant, logs its widget id and bundle, then starts
 * PlacesOverviewActivity with that widget's id and type.
 */
package de.galsator.endiosone.oneWidgetPlaces.tile

import android.content.Context
import android.content.Intent

import de.galsator.endiosone.foundation.deeplink.OneDeeplinkingBase
import de.galsator.endiosone.foundation.deeplink.OneWidgetLinkService
import de.galsator.endiosone.foundation.logging.OneLogger
import de.galsator.endiosone.oneWidgetPlaces.screens.mvp.activities.PlacesOverviewActivity

import org.koin.core.KoinComponent
import org.koin.core.inject

class PlacesDeeplinking : OneDeeplinkingBase, KoinComponent {

    private val logger: OneLogger by inject()
    private val logTag: String = PlacesDeeplinking::class.java.simpleName

    override fun processDeeplink(context: Context, navigationParams: OneWidgetLinkService.NavigationParams) {
        // The as? cast yields null for any other NavigationData variant, which leads to the
        // IllegalStateException below instead of a ClassCastException.
        val widgetNavigationData =
            navigationParams.navigationData as? OneWidgetLinkService.NavigationData.Widget
        if (widgetNavigationData != null) {
            logger.d(logTag, "processDeeplink - widgetId = ${widgetNavigationData.tileData.widgetId}")
            logger.d(logTag, "processDeeplink - bundle = ${widgetNavigationData.bundle}")

            val intent = PlacesOverviewActivity.newInstance(context, widgetNavigationData.tileData.widgetId, widgetNavigationData.tileData.widgetType)
            // The flag lets startActivity work even when the given context is not an Activity,
            // which Android otherwise rejects.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        } else {
            throw IllegalStateException("NavigationData should be of Widget type.")
        }
    }
}
