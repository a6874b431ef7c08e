/*
 * Handles a deep link for the pharmacies widget by opening the map screen for the linked widget
 * id. Only widget navigation data is accepted, and the widget id and bundle are logged before
 * launch.
 */
package de.galsator.endiosone.oneWidgetPharmacies.tile

import android.content.Context
import android.content.Intent

import de.galsator.endiosone.foundation.deeplink.OneDeeplinkingBase
import de.galsator.endiosone.foundation.deeplink.OneWidgetLinkService.NavigationData
import de.galsator.endiosone.foundation.deeplink.OneWidgetLinkService.NavigationParams
import de.galsator.endiosone.foundation.logging.OneLogger
import de.galsator.endiosone.oneWidgetPharmacies.screens.PharmaciesMapActivity

import org.koin.core.KoinComponent
import org.koin.core.inject

class PharmaciesDeeplinking : OneDeeplinkingBase, KoinComponent {
    private val logger: OneLogger by inject()
    private val logTag = PharmaciesDeeplinking::class.java.simpleName


    override fun processDeeplink(context: Context, navigationParams: NavigationParams) {
        // Any other kind of navigationData makes the safe cast yield null, so error() throws
        // IllegalStateException and no activity is started.
        val widgetNavigationData = navigationParams.navigationData as? NavigationData.Widget
                ?: error("NavigationData should be of Widget type.")

        logger.d(logTag, "processDeeplink - widgetId = ${widgetNavigationData.tileData.widgetId}")
        logger.d(logTag, "processDeeplink - bundle = ${widgetNavigationData.bundle}")

        val intent = PharmaciesMapActivity.callingIntent(context, widgetNavigationData.tileData.widgetId)

        // The given context need not be an Activity, and starting an activity from a non-Activity
        // context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        context.startActivity(intent)
    }
}
