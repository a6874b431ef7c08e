/*
 * Handles deeplinks aimed at this widget by opening MainActivity for the widget id carried in the
 * navigation data.
 */
package de.galsator.endiosone.oneWidgetContracts.tile

import android.content.Context
import android.content.Intent
import de.galsator.endiosone.foundation.components.UtilsComponent
import de.galsator.endiosone.foundation.deeplink.OneDeeplinkingBase
import de.galsator.endiosone.foundation.deeplink.OneWidgetLinkService
import de.galsator.endiosone.oneWidgetContracts.ui.activities.MainActivity

/**
 * A deeplinking used for actions on this widget
 */
class ContractsDeeplinking : OneDeeplinkingBase {

    private val logger = UtilsComponent.logger
    private val logTag = javaClass.simpleName

    override fun processDeeplink(
        context: Context,
        navigationParams: OneWidgetLinkService.NavigationParams
    ) {
            // Only Widget navigation data is accepted; any other kind fails fast with
            // IllegalStateException before anything is logged or started.
            val navigationData = navigationParams.navigationData as? OneWidgetLinkService.NavigationData.Widget
                ?: throw IllegalStateException("NavigationData should be of Widget type.")
            logger.d(logTag, "processDeeplink - widgetId = ${navigationData.tileData.widgetId}")
            // The bundle is only logged; just the widget id is passed on to MainActivity.
            logger.d(logTag, "processDeeplink - bundle = ${navigationData.bundle}")
            // NEW_TASK is needed because the context need not be an Activity, and Android rejects
            // starting an activity from such a context without it.
            context.startActivity(
                MainActivity.callingIntent(context, navigationData.tileData.widgetId)
                    .apply { addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) })
    }
}
