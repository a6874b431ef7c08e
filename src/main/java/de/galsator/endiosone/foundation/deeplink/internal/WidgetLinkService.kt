/*
 * Answers whether a widget link destination can be reached and then performs the navigation. Web
 * URLs are checked with URLUtil and opened through WebUrlHandlingService. Widget destinations are
 * matched to tile data in TileDataContainer, by widgetId first and then by widgetType. The tile's
 * widgetType then selects a handler from WidgetDeeplinkHandlerContainer. Other destinations always
 * yield an Error, and every outcome is returned as a OneResult.
 */
package de.galsator.endiosone.foundation.deeplink.internal

import android.content.Context
import android.webkit.URLUtil
import de.galsator.endiosone.foundation.common.result.OneResult
import de.galsator.endiosone.foundation.deeplink.OneDeeplinkingBase
import de.galsator.endiosone.foundation.deeplink.OneWidgetLinkService
import de.galsator.endiosone.foundation.logging.OneLogger
import de.galsator.endiosone.foundation.storage.TileDataContainer
import de.galsator.endiosone.foundation.storage.WidgetDeeplinkHandlerContainer
import org.koin.core.KoinComponent
import org.koin.core.inject

internal class WidgetLinkService(
    val context: Context,
    val webUrlHandling: WebUrlHandlingService,
) : OneWidgetLinkService, KoinComponent {
    private val logger: OneLogger by inject()
    private val tag = WidgetLinkService::class.java.simpleName
    private val tileDataContainer: TileDataContainer by inject()
    private val widgetDeeplinkHandlerContainer: WidgetDeeplinkHandlerContainer by inject()

    /**
     * hasDeeplinkSupport never returns null, so widgetType is checked only when widgetId is null.
     * An unknown widgetId gives an Error here even when a usable widgetType is also set.
     * navigateToWidget behaves differently and falls back to widgetType.
     */
    override fun supportsNavigateTo(destination: OneWidgetLinkService.Destination): OneResult<Boolean> = when (destination) {
        is OneWidgetLinkService.Destination.Widget -> destination.widgetId?.let { hasDeeplinkSupport(it) }
            ?: destination.widgetType?.let { hasDeeplinkSupport(it) }
            ?: OneResult.Error(message = "Destination.Widget should provide valid widgetId or widgetType.")

        is OneWidgetLinkService.Destination.WebUrl -> if (URLUtil.isValidUrl(destination.url)) {
            OneResult.Success(true)
        } else {
            OneResult.Error(message = "Destination.WebUrl url is not valid, please verify it's formatted in the right way")
        }

        is OneWidgetLinkService.Destination.Other -> OneResult.Error(
            message = "Destination.Other is not yet supported by the app.",
        )
    }

    /**
     * Every Source currently passes checkSource, so the else branch only hands back an Error if
     * checkSource ever produces one.
     */
    override fun navigateTo(navigationParams: OneWidgetLinkService.NavigationParams): OneResult<Boolean> {
        val isSourceSupported = checkSource(navigationParams)
        return if (isSourceSupported is OneResult.Success) {
            when (navigationParams.destination) {
                is OneWidgetLinkService.Destination.Widget -> navigateToWidget(navigationParams)
                is OneWidgetLinkService.Destination.WebUrl -> webUrlHandling.openWebUrl(navigationParams.destination.url)
                is OneWidgetLinkService.Destination.Other -> OneResult.Error(
                    message = "Destination.Other is not yet supported by the app.",
                )
            }
        } else {
            isSourceSupported
        }
    }

    /**
     * The when is exhaustive over Source, so any new Source subtype needs a branch here before the
     * code compiles.
     */
    private fun checkSource(navigationParams: OneWidgetLinkService.NavigationParams): OneResult<Boolean> {
        return when (navigationParams.source) {
            is OneWidgetLinkService.Source.Widget -> OneResult.Success(true)
            is OneWidgetLinkService.Source.Other -> OneResult.Success(true)
        }
    }

    private fun navigateToWidget(navigationParams: OneWidgetLinkService.NavigationParams): OneResult<Boolean> {
        // navigateTo calls this only for Widget destinations. Any other caller passing a different
        // destination gets an IllegalStateException from error().
        val widget = navigationParams.destination as? OneWidgetLinkService.Destination.Widget
            ?: error("Method should only be used for destination Widget navigation.")
        // For example, an id of 5 that matches no tile, together with a type "news", falls through
        // to the lookup by "news". A result of null from both lookups yields the Error below.
        var widgetData = widget.widgetId?.let { tileDataContainer.findTileData(widgetId = it) }
        if (widgetData == null) {
            widgetData = widget.widgetType?.let { tileDataContainer.findTileData(widgetType = it) }
        }

        // copy keeps source and destination and replaces navigationData with Widget data that
        // carries the found tile. Any existing bundle is passed along, and it becomes null when
        // there was no navigationData.
        return widgetData?.let { data ->
            val newNavigationParams = navigationParams.copy(
                navigationData = OneWidgetLinkService.NavigationData.Widget(
                    tileData = data,
                    bundle = navigationParams.navigationData?.bundle,
                )
            )
            // The handler is chosen by the stored tile's widgetType, not by the type given in the
            // request.
            processDeeplink(context, newNavigationParams, data.widgetType)
        } ?: OneResult.Error(
                message = "Deeplink not processed. Reason: unknown widgetType or widgetId."
            )
    }

    private fun processDeeplink(
        context: Context,
        navigationParams: OneWidgetLinkService.NavigationParams,
        widgetType: String,
    ): OneResult<Boolean> {
        // Null covers two cases: no registered handler, and a handler that is not a
        // OneDeeplinkingBase.
        val deeplinkClass = getDeeplinkClass(widgetType)
        return if (deeplinkClass != null) {
            // The handler's own outcome is not inspected. Success only means the handler was
            // called.
            deeplinkClass.processDeeplink(context, navigationParams)
            OneResult.Success(data = true)
        } else {
            OneResult.Error(
                message = "Deeplink not processed. Reason: widget for widgetType or widgetId doesn't support deeplinks.",
            )
        }
    }

    fun getDeeplinkClass(widgetType: String): OneDeeplinkingBase? = widgetDeeplinkHandlerContainer
        .findDeeplinkHandler(widgetType = widgetType) as? OneDeeplinkingBase


    /**
     * Only the presence of a handler is checked here. A handler that is not a OneDeeplinkingBase
     * passes this check but makes processDeeplink return an Error.
     */
    private fun hasDeeplinkSupportForPresentWidget(widgetType: String): OneResult<Boolean> = when {
        widgetDeeplinkHandlerContainer.findDeeplinkHandler(widgetType = widgetType) != null -> OneResult.Success(data = true)
        else -> OneResult.Error(
            message = "Widget with the given widgetType doesn't exist, or has no " +
                    "deeplinkClass to handle deeplinks."
        )
    }

    /**
     * An id with no tile gives the Error below. A tile that is found has its widgetType passed on
     * to the handler check.
     */
    private fun hasDeeplinkSupport(widgetId: Long): OneResult<Boolean> = tileDataContainer.findTileData(widgetId = widgetId)?.widgetType?.let {
        hasDeeplinkSupportForPresentWidget(widgetType = it)
    } ?: OneResult.Error(
        message = "Widget with the given widgetId doesn't exist in the app."
    )

    /**
     * The handler is looked up by the widgetType stored on the matched tile, so a type with no
     * tile fails before any handler lookup.
     */
    private fun hasDeeplinkSupport(widgetType: String): OneResult<Boolean> = tileDataContainer.findTileData(widgetType = widgetType)?.widgetType?.let {
        hasDeeplinkSupportForPresentWidget(widgetType = it)
    } ?: OneResult.Error(
        message = "Widget with the given widgetType doesn't exist in the app."
    )

}
