/*
 * Opens the image widget's activity from a deeplink. Only Widget navigation data is accepted; any
 * other kind throws IllegalStateException through error().
 */
package de.galsator.endiosone.oneWidgetImage.tile

import android.content.Context
import android.content.Intent

import de.galsator.endiosone.foundation.components.UtilsComponent
import de.galsator.endiosone.foundation.deeplink.OneDeeplinkingBase
import de.galsator.endiosone.foundation.deeplink.OneWidgetLinkService

class ImageDeeplinking : OneDeeplinkingBase {

    private val logger = UtilsComponent.logger
    private val logTag: String = ImageDeeplinking::class.java.simpleName

    override fun processDeeplink(context: Context, navigationParams: OneWidgetLinkService.NavigationParams) {
        // The safe cast yields null for any other NavigationData subtype, and the elvis operator
        // turns that null into the thrown error.
        val navigationData = navigationParams.navigationData as? OneWidgetLinkService.NavigationData.Widget
                ?: error("NavigationData should be of Widget type.")
        val bundle = navigationData.bundle
        val widgetId = navigationData.tileData.widgetId
        logger.d(logTag, "processDeeplink - widgetId = $widgetId")
        // The bundle is only logged and has no effect on which image is shown.
        logger.d(logTag, "processDeeplink - bundle = $bundle")
        // Always starts at image position 0, whatever the deeplink carried.
        val intent = ImageTileViewHolderProvider.getImageActivityIntent(context, 0, widgetId)
        // getImageActivityIntent already sets this flag, and adding it again has no further
        // effect. The flag lets the activity start from a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
