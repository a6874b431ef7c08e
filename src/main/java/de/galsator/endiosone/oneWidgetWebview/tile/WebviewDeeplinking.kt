/*
 * Opens the web page configured for a widget tile when a deeplink targets that widget.
 * processDeeplink accepts only Widget navigation data and logs the widget id and bundle. It then
 * reads the tile's "url" value, wraps it as a WebUrl destination and asks the deeplink service to
 * navigate there. If supportsNavigateTo does not return Success, nothing happens and the user gets
 * no feedback.
 */
package de.galsator.endiosone.oneWidgetWebview.tile

import android.content.Context
import de.galsator.endiosone.foundation.common.result.OneResult
import de.galsator.endiosone.foundation.components.DeeplinkComponent
import de.galsator.endiosone.foundation.components.UtilsComponent
import de.galsator.endiosone.foundation.deeplink.OneDeeplinkingBase
import de.galsator.endiosone.foundation.deeplink.OneWidgetLinkService
import de.galsator.endiosone.foundation.logging.OneLogger
import de.galsator.endiosone.oneWidgetWebview.viewholder.model.getValue

class WebviewDeeplinking : OneDeeplinkingBase {

    private val logger: OneLogger = UtilsComponent.logger
    private val logTag = this@WebviewDeeplinking::class.java.simpleName

    override fun processDeeplink(
        context: Context,
        navigationParams: OneWidgetLinkService.NavigationParams
    ) {
        // check throws IllegalStateException for any other NavigationData type, and the smart
        // cast below depends on it.
        check(navigationParams.navigationData is OneWidgetLinkService.NavigationData.Widget) {
            "NavigationData should be of Widget type."
        }
        val navigationData = navigationParams.navigationData

        logger.d(logTag, "processDeeplink - widgetId = ${navigationData.tileData.widgetId}")
        logger.d(logTag, "processDeeplink - bundle = ${navigationData.bundle}")

        // The "url" entry is read from tileData here, when the deeplink is processed.
        navigationData.tileData.getValue("url").let { contentUrl ->
            val deeplinkService = DeeplinkComponent.deeplinkService
            val destination = OneWidgetLinkService.Destination.WebUrl(contentUrl)
            if (deeplinkService.supportsNavigateTo(destination) is OneResult.Success) {
                // The source is Source.Other, so no widget id or type travels with this
                // navigation, unlike tile clicks in WebviewTileViewHolderProvider.
                deeplinkService.navigateTo(
                    OneWidgetLinkService.NavigationParams(OneWidgetLinkService.Source.Other, destination)
                )
            }
        }
    }
}
