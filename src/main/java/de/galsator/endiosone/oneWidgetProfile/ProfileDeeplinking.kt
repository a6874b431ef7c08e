/*
 * Handles a deeplink into the profile widget. It accepts only Widget navigation data, logs the
 * widget id and bundle, then opens the profile screen or the login flow through
 * openLoginOrShowMain.
 */
package de.galsator.endiosone.oneWidgetProfile

import android.content.Context
import android.content.Intent
import de.galsator.endiosone.foundation.deeplink.OneDeeplinkingBase
import de.galsator.endiosone.foundation.deeplink.OneWidgetLinkService
import de.galsator.endiosone.foundation.logging.OneLogger
import org.koin.core.KoinComponent
import org.koin.core.scope.Scope

class ProfileDeeplinking: OneDeeplinkingBase, KoinComponent {
    private val rootScope: Scope = getKoin().rootScope
    private val logger: OneLogger by lazy { rootScope.get() }
    private val logTag: String = ProfileDeeplinking::class.java.simpleName

    override fun processDeeplink(context: Context, navigationParams: OneWidgetLinkService.NavigationParams) {
        // Any other navigation data type throws IllegalStateException instead of being ignored.
        val widget = navigationParams.navigationData as? OneWidgetLinkService.NavigationData.Widget
            ?: throw IllegalStateException("NavigationData should be of Widget type.")

        logger.d(logTag, "processDeeplink - widgetId = ${widget.tileData.widgetId}")
        logger.d(logTag, "processDeeplink - bundle = ${widget.bundle}")
        // NEW_TASK lets startActivity work from a non-Activity Context, and only the logged-in
        // branch uses it.
        context.openLoginOrShowMain(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
}
