/*
 * Ties a Google Maps MapView to a lifecycle owner, so that its resume, pause and destroy calls
 * follow the owner's events.
 */
package de.galsator.endiosone.foundation.views.map

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.google.android.gms.maps.MapView

/**
 * Passes resume, pause and destroy of owner, a fragment's view lifecycle, on to this MapView: the
 * map pauses with its screen, runs again when the screen resumes and is released with the view.
 */
fun MapView.followLifecycle(owner: LifecycleOwner) {
    // Only these three events are forwarded; onCreate, onStart, onStop and onLowMemory stay with
    // the caller.
    owner.lifecycle.addObserver(object : DefaultLifecycleObserver {
        override fun onResume(owner: LifecycleOwner) = this@followLifecycle.onResume()

        override fun onPause(owner: LifecycleOwner) = this@followLifecycle.onPause()

        override fun onDestroy(owner: LifecycleOwner) = this@followLifecycle.onDestroy()
    })
}
