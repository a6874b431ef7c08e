/*
 * Lifecycle observer that, on each resume, reports the provider's widget title as the current
 * screen name through the analytics service injected by Koin. The context is held only weakly and
 * is cleared on destroy, so no screen name is sent after that.
 */
package de.galsator.endiosone.foundation.firebase

import android.app.Activity
import android.content.Context

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import java.lang.ref.WeakReference

import org.koin.core.KoinComponent
import org.koin.core.inject

class FirebaseAnalyticsObserver(
    context: Context,
    private val dataProvider: FirebaseAnalyticsDataProvider
) : LifecycleObserver, KoinComponent {

    private val contextReference = WeakReference(context)

    private val tag = FirebaseAnalyticsObserver::class.java.simpleName

    private val firebaseAnalyticsService: OneFirebaseAnalyticsService by inject()

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun setCurrentScreenName() {
        val screenName = dataProvider.provideWidgetTitle()
        // The cast requires the context passed in to be an Activity; any other Context throws
        // ClassCastException here.
        contextReference.get()?.let {
            firebaseAnalyticsService.setCurrentScreenName(it as Activity, screenName)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun clearContext() {
        contextReference.clear()
    }
}
