/*
 * Wraps a pending location-permission request for the map fragment, so the dispatcher can later
 * proceed, cancel or grant it and pass the saved station to getMyLocation. Each callback does
 * nothing once the fragment has been collected.
 */
package de.galsator.endiosone.oneWidgetCityGuide.ui.fragment

import de.galsator.endiosone.oneWidgetCityGuide.domain.model.CityGuideStation

import java.lang.ref.WeakReference

import permissions.dispatcher.GrantableRequest

internal class CityGuideMapFragmentGetMyLocationPermissionRequest constructor(target: CityGuideMapFragment, private val station: CityGuideStation?) : GrantableRequest {
    /**
     * A weak reference, so a request kept in the dispatcher's file-level variable does not keep a
     * destroyed fragment alive.
     */
    private val weakTarget: WeakReference<CityGuideMapFragment>

    init {
        weakTarget = WeakReference(target)
    }

    override fun proceed() {
        val target: CityGuideMapFragment? = weakTarget.get()
        if (target == null) return
        target.requestPermissions(PERMISSION_GETMYLOCATION, REQUEST_GETMYLOCATION)
    }

    override fun cancel() {
        val target: CityGuideMapFragment? = weakTarget.get()
        if (target == null) return
        target.onLocationDenied()
    }

    override fun grant() {
        val target: CityGuideMapFragment? = weakTarget.get()
        if (target == null) return
        target.getMyLocation(station)
    }
}
