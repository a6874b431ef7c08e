package de.galsator.endiosone.foundation.deeplink

import android.content.Context

/**
 * Implementations act on the same NavigationParams type that navigateTo receives, using the
 * caller's context.
 */
interface OneDeeplinkingBase {

    /**
     * Process deep link described by navigation params for passed context.
     *
     * @param context
     * @param navigationParams navigation params used to process deeplink
     */
    fun processDeeplink(
        context: Context,
        navigationParams: OneWidgetLinkService.NavigationParams
    )
}
