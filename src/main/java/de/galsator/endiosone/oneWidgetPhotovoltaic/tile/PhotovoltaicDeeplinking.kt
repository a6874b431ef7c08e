/*
 * Opens the photovoltaic overview screen for a widget deep link, passing the tile's widget id and
 * title.
 */
package de.galsator.endiosone.oneWidgetPhotovoltaic.tile

import android.content.Context
import android.content.Intent

import de.galsator.endiosone.foundation.deeplink.OneDeeplinkingBase
import de.galsator.endiosone.foundation.deeplink.OneWidgetLinkService
import de.galsator.endiosone.oneWidgetPhotovoltaic.screens.mvp.PhotovoltaicOverviewActivity

class PhotovoltaicDeeplinking : OneDeeplinkingBase {

    override fun processDeeplink(context: Context, navigationParams: OneWidgetLinkService.NavigationParams) {
        // Only widget navigation data is accepted; any other kind throws before anything is
        // started.
        val navigationData = navigationParams.navigationData as? OneWidgetLinkService.NavigationData.Widget
            ?: throw IllegalStateException("NavigationData should be of Widget type.")
        val tileData = navigationData.tileData
        // The new-task flag lets the activity start from a context that is not itself an activity.
        context.startActivity(
            PhotovoltaicOverviewActivity.newInstance(context, tileData.widgetId, tileData.title)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }
}
