/*
 * Supplies a Koin module that binds OneFirebaseAnalyticsService to one shared
 * FirebaseAnalyticsService, whose constructor argument Koin resolves by type.
 */
package de.galsator.endiosone.foundation.firebase.provider

import de.galsator.endiosone.foundation.firebase.OneFirebaseAnalyticsService
import de.galsator.endiosone.foundation.firebase.internal.FirebaseAnalyticsService
import org.koin.core.KoinComponent
import org.koin.dsl.module

internal object FirebaseProvider : KoinComponent {

    val module = module {
        single<OneFirebaseAnalyticsService> { FirebaseAnalyticsService(get()) }
    }
}
