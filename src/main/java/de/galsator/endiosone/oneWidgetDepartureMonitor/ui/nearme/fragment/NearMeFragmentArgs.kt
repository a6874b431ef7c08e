/*
 * Moves the near-me position through a Bundle. toBundle writes both strings under their names, and
 * fromBundle reads them back, refusing a bundle that lacks either one.
 */
package de.galsator.endiosone.oneWidgetDepartureMonitor.ui.nearme.fragment

import android.os.Bundle

import androidx.navigation.NavArgs

/**
 * Navigation arguments for the near-me screen: the position, as decimal strings, to look around.
 */
data class NearMeFragmentArgs(
    val latitude: String,
    val longitude: String
) : NavArgs {

    fun toBundle(): Bundle = Bundle().apply {
        putString("latitude", latitude)
        putString("longitude", longitude)
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): NearMeFragmentArgs {
            // The class loader is set before reading, so the bundle unparcels its contents with
            // this module's classes.
            bundle.classLoader = NearMeFragmentArgs::class.java.classLoader
            val latitude = requireNotNull(bundle.getString("latitude")) { "Required argument \"latitude\" is missing" }
            val longitude = requireNotNull(bundle.getString("longitude")) { "Required argument \"longitude\" is missing" }
            return NearMeFragmentArgs(latitude, longitude)
        }
    }
}
