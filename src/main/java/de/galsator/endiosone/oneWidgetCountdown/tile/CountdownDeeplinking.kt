/*
 * Handles a deeplink aimed at the countdown widget by opening the web address from that widget's
 * configuration. processDeeplink needs widget navigation data. It logs it, reads the config values
 * from its tile data and forwards a web-url navigation with the widget as its source.
 */
package de.galsator.endiosone.oneWidgetCountdown.tile

import android.content.Context
import de.galsator.endiosone.foundation.common.result.OneResult
import de.galsator.endiosone.foundation.components.DeeplinkComponent
import de.galsator.endiosone.foundation.components.UtilsComponent
import de.galsator.endiosone.foundation.deeplink.OneDeeplinkingBase
import de.galsator.endiosone.foundation.deeplink.OneWidgetLinkService.Destination
import de.galsator.endiosone.foundation.deeplink.OneWidgetLinkService.NavigationData
import de.galsator.endiosone.foundation.deeplink.OneWidgetLinkService.NavigationParams
import de.galsator.endiosone.foundation.deeplink.OneWidgetLinkService.Source
import de.galsator.endiosone.foundation.logging.OneLogger
import de.galsator.endiosone.oneWidgetCountdown.config.CountdownConfigValues

class CountdownDeeplinking: OneDeeplinkingBase {

    private val logger: OneLogger = UtilsComponent.logger
    private val logTag: String = CountdownDeeplinking::class.java.simpleName

    override fun processDeeplink(context: Context, navigationParams: NavigationParams) {

        // Any other navigation data type throws IllegalStateException, so callers must pass widget
        // data.
        val navigationData = navigationParams.navigationData as? NavigationData.Widget ?: error("NavigationData should be of Widget type.")
        logger.d(logTag,"processDeeplink - widgetId = ${navigationData.tileData.widgetId}")
        logger.d(logTag,"processDeeplink - bundle = ${navigationData.bundle}")

        val configValues = CountdownConfigValues(navigationData.tileData)

        val deeplinkService = DeeplinkComponent.deeplinkService

        // A missing url config key gives an empty string, which is still passed to the support
        // check below.
        val destination = Destination.WebUrl(configValues.url)

        // Navigation runs only when the service reports Success. Any other result is dropped
        // silently, unlike tryToOpenLink in the view holder provider, which shows a snackbar.
        if(deeplinkService.supportsNavigateTo(destination) is OneResult.Success) {

            deeplinkService.navigateTo(
                NavigationParams(
                    source = Source.Widget(
                        widgetId = navigationData.tileData.widgetId,
                        widgetType = navigationData.tileData.widgetType
                    ),
                    destination = destination,
                )
            )
        }
    }
}
