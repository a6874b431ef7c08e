/*
 * Opens the weather overview screen when a deeplink targets a weather widget tile. processDeeplink
 * accepts only Widget navigation data, logs its widget id and bundle, and starts the intent built
 * by WeatherTileViewHolderProvider.weatherActivityIntent.
 */
package de.galsator.endiosone.oneWidgetWeather.tile

import android.content.Context
import android.content.Intent

import de.galsator.endiosone.foundation.deeplink.OneDeeplinkingBase
import de.galsator.endiosone.foundation.deeplink.OneWidgetLinkService
import de.galsator.endiosone.foundation.logging.OneLogger

import org.koin.core.KoinComponent

class WeatherDeeplinking : OneDeeplinkingBase, KoinComponent {

    private val scope = getKoin().rootScope

    /**
     * Resolved from the Koin root scope on first use, so Koin must be started before the first
     * deeplink arrives.
     */
    private val logger by lazy { scope.get<OneLogger>() }
    private val logTag = WeatherDeeplinking::class.java.simpleName

    override fun processDeeplink(
        context: Context,
        navigationParams: OneWidgetLinkService.NavigationParams
    ) {
        // Any other navigation data variant fails fast here instead of opening the screen without
        // a widget id.
        val widgetNavData =
            navigationParams.navigationData as? OneWidgetLinkService.NavigationData.Widget
                ?: throw IllegalStateException("NavigationData should be of Widget type.")

        logger.d(logTag, "processDeeplink - widgetId = ${widgetNavData.tileData.widgetId}")
        logger.d(logTag, "processDeeplink - bundle = ${widgetNavData.bundle}")

        context.startActivity(
            WeatherTileViewHolderProvider.weatherActivityIntent(
                context,
                widgetNavData.tileData.widgetId
            ).apply {
                // Needed because the given Context need not be an Activity, and starting an
                // activity from a non-Activity context without this flag fails.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        )
    }
}
