/*
 * Serves as a one-shot location callback. On the first result it unsubscribes itself from the
 * provider and then hands the result to an optional listener.
 */
package de.galsator.endiosone.oneWidgetHeimweglotse.utils.location

import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult

import java.lang.ref.WeakReference

class OneWidgetHeimweglotseLocationCallBack(
        private val locationProvider: FusedLocationProviderClient,
        singleLocationListener: OneWidgetHeimweglotseOnSingleLocationResultListener? = null
) : LocationCallback() {

    /**
     * Held weakly, so a listener that has been garbage-collected, or a null one, makes the result
     * drop silently.
     */
    private val listener = WeakReference(singleLocationListener)

    override fun onLocationResult(result: LocationResult) {
        // Removing this callback before forwarding means later results are not delivered. The
        // provider must be the one this callback was registered with.
        locationProvider.removeLocationUpdates(this)
        listener.get()?.onLocationResult(result)
    }
}
