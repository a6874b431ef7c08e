package de.galsator.endiosone.oneWidgetHeimweglotse.utils.location

import com.google.android.gms.location.LocationResult

/**
 * Receives the single result that OneWidgetHeimweglotseLocationCallBack forwards after it
 * unsubscribes.
 */
interface OneWidgetHeimweglotseOnSingleLocationResultListener {
    fun onLocationResult(locationResult: LocationResult)
}
