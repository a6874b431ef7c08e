/*
 * Declares a Koin module that exposes one lazily created TrackingService as OneTrackingService.
 */
package de.galsator.endiosone.foundation.tracking.provider

import de.galsator.endiosone.foundation.tracking.OneTrackingService
import de.galsator.endiosone.foundation.tracking.internal.TrackingService
import org.koin.core.KoinComponent
import org.koin.core.qualifier.named
import org.koin.dsl.module

object TrackingProvider : KoinComponent {

    val module = module {
        // The constructor argument is resolved by the PREFS_FOUNDATION_TYPE qualifier, so that
        // definition must exist elsewhere in the graph.
        single<OneTrackingService> {
            TrackingService(
                get(named("PREFS_FOUNDATION_TYPE"))
            )
        }
    }
}
