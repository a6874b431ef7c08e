/*
 * Keeps the user's location in memory as LiveData and in preferences as four strings. An observer
 * registered in init persists every value posted to the user-location LiveData, so saveLocation
 * and postLocationFromStorage reach storage only through it. App config updates cache the default
 * location and, while storage holds no initialized location, seed it with the config coordinates.
 * requestLastKnownUserLocation asks the fused provider for a fix and reverse-geocodes it. If the
 * fix is null, the task fails, or permission is missing, it re-posts the stored location.
 */
package de.galsator.endiosone.foundation.location.internal

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Address
import android.location.Geocoder
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import de.galsator.endiosone.foundation.appconfig.AppConfigContainer
import de.galsator.endiosone.foundation.location.OneLocationContainer
import de.galsator.endiosone.foundation.logging.OneLogger
import de.galsator.endiosone.foundation.model.appconfig.location.LocationModel
import de.galsator.endiosone.foundation.model.appconfig.location.LocationSource

import de.galsator.endiosone.foundation.preferences.OnePreferences

/**
 * saveUserLocation writes each field as a string under these keys, and
 * getLastKnownUserLocationFromStorage reads them back with empty-string defaults.
 */
const val FOUNDATION_KEY_USER_LOCATION_LAT: String = "foundation_user_location_lat"
const val FOUNDATION_KEY_USER_LOCATION_LON: String = "foundation_user_location_lon"
const val FOUNDATION_KEY_USER_LOCATION_LOCATION_SOURCE: String = "foundation_user_location_location_source"
const val FOUNDATION_KEY_USER_LOCATION_PLACE_NAME = "foundation_user_location_place_name"

/**
 * Provider for location-related services in the foundation.
 *
 * This foundation allows an app to request the user's lat lon,
 * and access the default lat lon from the app config.
 */
class OneLocationContainerImpl
internal constructor(
    private val prefs: OnePreferences,
    appConfigContainer: AppConfigContainer,
    val context: Context,
    val logger: OneLogger,
) : OneLocationContainer {

    // Every value posted here is persisted by the init observer, including values that were just
    // read from storage.
    private val mutableUserLocationLiveData: MutableLiveData<LocationModel> = MutableLiveData()
    // Holds the latest default location from app config for synchronous reads in
    // getConfigLocation.
    private val configLocationLiveData: MutableLiveData<LocationModel> = MutableLiveData()

    // Lazy, so the Play Services client is obtained only on the first location request.
    private val fusedLocation: FusedLocationProviderClient by lazy {
        LocationServices.getFusedLocationProviderClient(context)
    }

    init {
        mutableUserLocationLiveData.observeForever { saveUserLocation(it) }
        appConfigContainer.appConfig.observeForever { appConfig ->
            val configLocation = appConfig.defaultLocation
            configLocationLiveData.postValue(configLocation)
            // Seeding only when storage is uninitialized stops later config updates from
            // overwriting a saved user location.
            if (isStorageEmpty()) {
                saveLocation(configLocation.latitude, configLocation.longitude, LocationSource.CONFIG)
            }
        }
    }

    // Missing or unparsable coordinates become 0.0. Whether the result counts as empty is decided
    // by LocationModel.isNotInitialized, which isStorageEmpty relies on.
    override fun getLastKnownUserLocationFromStorage(): LocationModel {
        val latitude = prefs.getString(FOUNDATION_KEY_USER_LOCATION_LAT, "") ?: ""
        val longitude = prefs.getString(FOUNDATION_KEY_USER_LOCATION_LON, "") ?: ""
        val placeName = prefs.getString(FOUNDATION_KEY_USER_LOCATION_PLACE_NAME, "") ?: ""
        val source = prefs.getString(FOUNDATION_KEY_USER_LOCATION_LOCATION_SOURCE, "") ?: ""

        return LocationModel(
            longitude = transformToCoordinate(longitude),
            latitude = transformToCoordinate(latitude),
            placeName = placeName,
            locationSource = LocationSource.fromString(source)
        )
    }

    override fun getUserLocationLiveData(): LiveData<LocationModel> {
        return mutableUserLocationLiveData
    }

    override fun getConfigLocation(): LocationModel {
        // Returns NOT_INITIALIZED_LOCATION until a config value arrives, and postValue is
        // asynchronous, so a fresh update may not be visible yet.
        return configLocationLiveData.value ?: LocationModel.NOT_INITIALIZED_LOCATION
    }

    override fun isFineLocationGranted(): Boolean {
        return ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED
    }

    override fun requestLastKnownUserLocation() {
        try {
            // Observers receive the result only later, via postValue from inside the completion
            // listener.
            fusedLocation.lastLocation.addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    // A successful task can still carry a null location, and that case falls back
                    // to the stored location.
                    task.result?.apply {
                        saveLocation(latitude, longitude, LocationSource.FUSED)
                    } ?: postLocationFromStorage()
                } else {
                    task.exception?.also {
                        logger.e(
                            OneLocationContainerImpl::class.java.simpleName,
                            it.localizedMessage ?: "Fused Location error",
                            it
                        )
                    }
                    postLocationFromStorage()
                }
            }
        } catch (exception: SecurityException) {
            // Thrown when location permission is missing; isFineLocationGranted lets callers check
            // beforehand.
            logger.e(
                OneLocationContainerImpl::class.java.simpleName,
                exception.localizedMessage ?: "Fused Location error",
                exception
            )
            postLocationFromStorage()
        }
    }

    private fun postLocationFromStorage() =
        mutableUserLocationLiveData.postValue(getLastKnownUserLocationFromStorage())

    // For example, "52.52" gives 52.52, while "" or "abc" gives 0.0.
    private fun transformToCoordinate(source: String?): Double = source?.toDoubleOrNull() ?: 0.0

    private fun saveUserLocation(location: LocationModel) {
        prefs.setString(FOUNDATION_KEY_USER_LOCATION_LAT, location.latitude.toString())
        prefs.setString(FOUNDATION_KEY_USER_LOCATION_LON, location.longitude.toString())
        prefs.setString(FOUNDATION_KEY_USER_LOCATION_PLACE_NAME, location.placeName)
        prefs.setString(FOUNDATION_KEY_USER_LOCATION_LOCATION_SOURCE, location.locationSource.type)
    }

    // Reverse geocoding runs synchronously on the caller's thread before the model is posted and
    // persisted.
    internal fun saveLocation(lat: Double, lon: Double, locationSource: LocationSource) {
        val model = LocationModel(
            latitude = lat,
            longitude = lon,
            placeName = getPlaceNameOrEmpty(lat, lon),
            locationSource = locationSource
        )
        mutableUserLocationLiveData.postValue(model)
    }

    // returns "" if can't find place name
    @Suppress("TooGenericExceptionCaught")
    private fun getPlaceNameOrEmpty(lat: Double, lon: Double): String {
        return try {
            val geocoder = Geocoder(context)
            // Asks for at most one result, and a null list from the platform is treated as empty.
            val addresses: List<Address?> = geocoder.getFromLocation(lat, lon, 1) ?: emptyList()
            if (addresses.isNotEmpty()) {
                addresses[0]?.locality.orEmpty()
            } else {
                ""
            }
        } catch (e: Exception) {
            // Any geocoding exception yields an empty place name instead of aborting the save.
            e.printStackTrace()
            ""
        }
    }

    override fun isStorageEmpty(): Boolean {
        return getLastKnownUserLocationFromStorage().isNotInitialized
    }
}
