/*
 * Static access to the deeplink service, fetched from the Koin root scope on each read; Koin must
 * be started first.
 */
package de.galsator.endiosone.foundation.components

import androidx.annotation.Keep
import de.galsator.endiosone.foundation.deeplink.OneWidgetLinkService
import org.koin.core.context.GlobalContext

@Keep
object DeeplinkComponent {

    private val koin = GlobalContext.get().koin

    val deeplinkService: OneWidgetLinkService
        get() = koin.rootScope.get()
}
