/*
 * Gives code outside Koin access to the analytics and tracking services. Koin must already be
 * started when the object is first touched, because its initializer reads GlobalContext; each
 * getter then asks the root scope again.
 */
package de.galsator.endiosone.foundation.components

import androidx.annotation.Keep
import de.galsator.endiosone.foundation.firebase.OneFirebaseAnalyticsService
import de.galsator.endiosone.foundation.tracking.OneTrackingService
import org.koin.core.context.GlobalContext

@Keep
object AnalyticsComponent {

    private val koin = GlobalContext.get().koin

    val firebaseService: OneFirebaseAnalyticsService
        get() = koin.rootScope.get()

    val trackingService: OneTrackingService
        get() = koin.rootScope.get()
}
