/*
 * Turns a widget link into a screen start. The navigation params must carry widget data, and its
 * tile's widget id picks the widget to open.
 */
package de.galsator.endiosone.oneWidgetConsumption.energy.tile

import android.content.Context
import android.content.Intent
import de.galsator.endiosone.foundation.deeplink.OneDeeplinkingBase
import de.galsator.endiosone.foundation.deeplink.OneWidgetLinkService

/**
 * Opens this widget when another one links to it (the contracts' and invoices' menus): the main
 * screen for a signed-in user, else sign-in. NEW_TASK, since the given context may not be an Activity.
 */
class ConsumptionEnergyDeeplinking : OneDeeplinkingBase {

    override fun processDeeplink(context: Context, navigationParams: OneWidgetLinkService.NavigationParams) {
        // Any other kind of navigation data is a caller error, so it throws rather than opening
        // nothing.
        val navigationData = navigationParams.navigationData as? OneWidgetLinkService.NavigationData.Widget
            ?: throw IllegalStateException("NavigationData should be of Widget type.")
        openLoginOrShowMain(context, navigationData.tileData.widgetId, Intent.FLAG_ACTIVITY_NEW_TASK)
    }
}
