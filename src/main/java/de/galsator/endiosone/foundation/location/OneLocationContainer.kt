package de.galsator.endiosone.foundation.location

import androidx.lifecycle.LiveData
import de.galsator.endiosone.foundation.model.appconfig.location.LocationModel

/**
 * An interface that defines the methods for a location-related foundation.
 *
 * This foundation allows an app to request the user's lat lon,
 * and access the default lat lon from the app config.
 */
interface OneLocationContainer {
    /** Requests the user's last known lat lon and posts it to the user location [LiveData]. */
    fun requestLastKnownUserLocation()

    /** Retrieves a [LiveData] holding a user's lat lon. */
    fun getUserLocationLiveData(): LiveData<LocationModel>

    /** Get default location from app config. */
    fun getConfigLocation(): LocationModel

    /** Get last know user lat lon form prefs. */
    fun getLastKnownUserLocationFromStorage(): LocationModel

    /** Returns [Boolean] value, determining if fine location access permission is granted. */
    fun isFineLocationGranted(): Boolean

    /** @return state of prefs storage. If the storage is empty, it returns true; otherwise, it returns false.*/
    fun isStorageEmpty(): Boolean
}
