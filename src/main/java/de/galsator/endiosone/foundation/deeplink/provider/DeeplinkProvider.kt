/*
 * Declares a Koin module with one shared OneWidgetLinkService, built as a WidgetLinkService that
 * delegates web URL handling to a WebUrlHandlingService.
 */
package de.galsator.endiosone.foundation.deeplink.provider

import android.content.Context
import de.galsator.endiosone.foundation.deeplink.OneWidgetLinkService
import de.galsator.endiosone.foundation.deeplink.internal.WebUrlHandlingService
import de.galsator.endiosone.foundation.deeplink.internal.WidgetLinkService
import org.koin.core.KoinComponent
import org.koin.core.module.Module
import org.koin.dsl.module

object DeeplinkProvider : KoinComponent {
    val module: Module = module {
        single<OneWidgetLinkService> {
            // Both get<Context>() calls need a Context already bound in the Koin graph, or
            // resolving this singleton fails.
            WidgetLinkService(
                context = get<Context>(),
                webUrlHandling = WebUrlHandlingService(get<Context>())
            )
        }
    }

}
