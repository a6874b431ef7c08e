/*
 * Implements the analytics interface by forwarding each call to the Firebase Analytics instance,
 * which is fetched from the context lazily on first use.
 */
package de.galsator.endiosone.foundation.firebase.internal

import android.app.Activity
import android.content.Context
import android.os.Bundle

import com.google.firebase.analytics.FirebaseAnalytics

import de.galsator.endiosone.foundation.firebase.OneFirebaseAnalyticsService

internal class FirebaseAnalyticsService(private val context: Context) : OneFirebaseAnalyticsService {

    private val tag = FirebaseAnalyticsService::class.java.simpleName

    private val firebaseAnalytics by lazy {
        FirebaseAnalytics.getInstance(context)
    }

    override fun setAnalyticsCollectionEnabled(isEnabled: Boolean?) {
        // A null flag falls back to enabled, so only an explicit false turns collection off.
        firebaseAnalytics.setAnalyticsCollectionEnabled(isEnabled ?: IS_ANALYTICS_ENABLED_BY_DEFAULT)
    }

    override fun setCurrentScreenName(activity: Activity, screenName: String?) {
        // Null as the screen class override leaves Firebase to use the activity's own class name.
        firebaseAnalytics.setCurrentScreen(activity, screenName, null)
    }

    override fun trackEvent(eventName: String, params: Bundle) {
        firebaseAnalytics.logEvent(eventName, params)
    }

    companion object {
        private const val IS_ANALYTICS_ENABLED_BY_DEFAULT = true
    }
}
