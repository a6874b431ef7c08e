/*
 * Handles a widget deeplink by requiring widget-type navigation data, logging its widget id and
 * bundle, and then opening the PDF for that tile through the shared openDetails helper.
 */
package de.galsator.endiosone.oneWidgetPdf.tile

import android.content.Context
import android.content.Intent

import de.galsator.endiosone.foundation.components.UtilsComponent
import de.galsator.endiosone.foundation.deeplink.OneDeeplinkingBase
import de.galsator.endiosone.foundation.deeplink.OneWidgetLinkService
import de.galsator.endiosone.foundation.logging.OneLogger

class PdfDeeplinking : OneDeeplinkingBase {

    private val logger: OneLogger = UtilsComponent.logger
    private val logTag: String = PdfDeeplinking::class.java.simpleName

    override fun processDeeplink(
        context: Context,
        navigationParams: OneWidgetLinkService.NavigationParams
    ) {
        val navigationData = navigationParams.navigationData as? OneWidgetLinkService.NavigationData.Widget
        // Any other navigation data type fails with an exception, so only widget links can be
        // routed to this handler.
        if (navigationData == null) throw IllegalStateException("NavigationData should be of Widget type.")
        logger.d(logTag, "processDeeplink - widgetId = ${navigationData.tileData.widgetId}")
        logger.d(logTag, "processDeeplink - bundle = ${navigationData.bundle}")

        // The new-task flag lets the activity start even when the given context is not an
        // Activity.
        openDetails(context, navigationData.tileData, Intent.FLAG_ACTIVITY_NEW_TASK)
    }
}
