/*
 * Handles a widget deep link by opening MainMeterReadingActivity for the linked widget's id. Only
 * Widget navigation data is accepted. Any other kind fails the check with an IllegalStateException
 * before anything is logged or started.
 */
package de.galsator.oneWidgetMeterReading.tile

import android.content.Context
import android.content.Intent
import de.galsator.endiosone.foundation.deeplink.OneDeeplinkingBase
import de.galsator.endiosone.foundation.deeplink.OneWidgetLinkService
import de.galsator.endiosone.foundation.logging.OneLogger
import de.galsator.oneWidgetMeterReading.screens.MainMeterReadingActivity
import org.koin.core.KoinComponent
import org.koin.core.inject

class MeterReadingDeeplinking : OneDeeplinkingBase, KoinComponent {

    private val logger by inject<OneLogger>()
    private val logTag = MeterReadingDeeplinking::class.java.simpleName

    override fun processDeeplink(
        context: Context,
        navigationParams: OneWidgetLinkService.NavigationParams
    ) {
        val navigationData = navigationParams.navigationData

        // Besides enforcing the type, check smart-casts navigationData, so tileData and bundle can
        // be read below.
        check(navigationData is OneWidgetLinkService.NavigationData.Widget) {
            "NavigationData should be of Widget type."
        }

        logger.d(
            logTag,
            "processDeeplink - widgetId = ${navigationData.tileData.widgetId}"
        )
        logger.d(
            logTag,
            "processDeeplink - bundle = ${navigationData.bundle}"
        )

        // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed when context is not an Activity.
        context.startActivity(
            MainMeterReadingActivity.newInstance(
                context,
                navigationData.tileData.widgetId
            ).apply { addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) }
        )
    }

}
