/*
 * Exposes the location container and three views of its data: the configured location, the last
 * user location kept in storage, and a LiveData of the user location. Every property first
 * resolves the container from Koin, then delegates to it.
 */
package de.galsator.endiosone.foundation.components

import androidx.annotation.Keep
import androidx.lifecycle.LiveData
import de.galsator.endiosone.foundation.location.OneLocationContainer
import de.galsator.endiosone.foundation.model.appconfig.location.LocationModel
import org.koin.core.context.GlobalContext

@Keep
object LocationComponent {

    private val koin = GlobalContext.get().koin

    val locationContainer: OneLocationContainer
        get() = koin.rootScope.get()

    val configLocation: LocationModel
        get() = locationContainer.getConfigLocation()

    val userLocation: LocationModel
        get() = locationContainer.getLastKnownUserLocationFromStorage()

    val userLocationLiveData: LiveData<LocationModel>
        get() = locationContainer.getUserLocationLiveData()
}
