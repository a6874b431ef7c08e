/*
 * Abstracts analytics collection toggling, screen naming and event logging behind one interface.
 */
package de.galsator.endiosone.foundation.firebase

import android.app.Activity
import android.os.Bundle

interface OneFirebaseAnalyticsService {
    fun setAnalyticsCollectionEnabled(isEnabled: Boolean?)

    fun setCurrentScreenName(activity: Activity, screenName: String?)
    fun trackEvent(eventName: String, params: Bundle)
}
