/*
 * Declares a deeplink handler for this widget whose processDeeplink takes the context and
 * navigation parameters but acts on neither.
 */
package de.galsator.oneWidgetAnylineDigital.ui.tile

import android.content.Context
import de.galsator.endiosone.foundation.deeplink.OneDeeplinkingBase
import de.galsator.endiosone.foundation.deeplink.OneWidgetLinkService

class AnylineDigitalDeeplinking : OneDeeplinkingBase {
    override fun processDeeplink(
        context: Context,
        navigationParams: OneWidgetLinkService.NavigationParams,
    ) {
        // Deeplinks are not handled by this widget
    }
}
