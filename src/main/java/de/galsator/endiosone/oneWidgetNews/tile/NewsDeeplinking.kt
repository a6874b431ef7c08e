/*
 * Handles a deeplink for the news widget by logging the linked widget's id and bundle, then
 * starting the news screen for that tile through newsActivityIntent.
 */
package de.galsator.endiosone.oneWidgetNews.tile

import android.content.Context
import android.content.Intent
import de.galsator.endiosone.foundation.components.UtilsComponent
import de.galsator.endiosone.foundation.deeplink.OneDeeplinkingBase
import de.galsator.endiosone.foundation.deeplink.OneWidgetLinkService
import de.galsator.endiosone.foundation.logging.OneLogger

class NewsDeeplinking : OneDeeplinkingBase {

    private val logger: OneLogger = UtilsComponent.logger
    private val logTag = NewsDeeplinking::class.java.simpleName

    /**
     * Throws IllegalStateException unless the navigation data is the Widget variant.
     * FLAG_ACTIVITY_NEW_TASK is added because the given Context need not be an Activity, and
     * starting an activity from a non-Activity context requires a new task.
     */
    override fun processDeeplink(context: Context, navigationParams: OneWidgetLinkService.NavigationParams) {
        (navigationParams.navigationData as? OneWidgetLinkService.NavigationData.Widget ?: throw IllegalStateException("NavigationData should be of Widget type."))
            .also {
                logger.d(logTag, "processDeeplink - widgetId = ${it.tileData.widgetId}")
                logger.d(logTag, "processDeeplink - bundle = ${it.bundle}")
            }.tileData
                .let { newsActivityIntent(context, it) }
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).also {
                    context.startActivity(it)
                }
    }
}
