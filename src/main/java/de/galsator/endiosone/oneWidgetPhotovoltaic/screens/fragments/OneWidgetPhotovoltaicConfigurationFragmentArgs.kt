/*
 * Holds the latitude and longitude passed to the configuration screen and converts them to and
 * from a Bundle under the keys "latitude" and "longitude", which toBundle and fromBundle must keep
 * in step.
 */
package de.galsator.endiosone.oneWidgetPhotovoltaic.screens.fragments

import android.os.Bundle
import androidx.navigation.NavArgs

data class OneWidgetPhotovoltaicConfigurationFragmentArgs(
    val latitude: Float,
    val longitude: Float
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putFloat("latitude", this.latitude)
        result.putFloat("longitude", this.longitude)
        return result
    }
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): OneWidgetPhotovoltaicConfigurationFragmentArgs {
            bundle.classLoader =
                OneWidgetPhotovoltaicConfigurationFragmentArgs::class.java.classLoader
            val _arg_latitude : Float
            // The key is checked first because getFloat returns 0 for a missing key, which could
            // not be told apart from a real coordinate of 0. A bundle holding only latitude 52.5
            // therefore throws on longitude instead of yielding 0.
            if (bundle.containsKey("latitude")) {
                _arg_latitude = bundle.getFloat("latitude")
            } else {
                throw IllegalArgumentException("Required argument \"latitude\" is missing and does not have an android:defaultValue")
            }
            val _arg_longitude : Float
            if (bundle.containsKey("longitude")) {
                _arg_longitude = bundle.getFloat("longitude")
            } else {
                throw IllegalArgumentException("Required argument \"longitude\" is missing and does not have an android:defaultValue")
            }
            // No range check is made, so any float value read from the bundle is accepted as a
            // coordinate.
            return OneWidgetPhotovoltaicConfigurationFragmentArgs(_arg_latitude,
                    _arg_longitude)
        }
    }
}
