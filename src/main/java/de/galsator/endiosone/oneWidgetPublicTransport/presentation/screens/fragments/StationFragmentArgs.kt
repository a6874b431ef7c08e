/*
 * Holds the station name, station id and widget id that the station screen is opened with. It
 * writes them to a Bundle under those same names and rebuilds them from one. Reading back checks
 * each key and rejects missing keys and null strings with IllegalArgumentException, so an instance
 * never holds a null station name or id.
 */
package de.galsator.endiosone.oneWidgetPublicTransport.presentation.screens.fragments

import android.os.Bundle
import androidx.navigation.NavArgs

data class StationFragmentArgs(
        val stationName: String,
        val stationId: String,
        val widgetId: Long
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("stationName", this.stationName)
        result.putString("stationId", this.stationId)
        result.putLong("widgetId", this.widgetId)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): StationFragmentArgs {
            // Set before any read, so parcelable values in the bundle resolve with this module's
            // class loader.
            bundle.classLoader = StationFragmentArgs::class.java.classLoader
            val stationName : String?
            if (bundle.containsKey("stationName")) {
                stationName = bundle.getString("stationName")
                // A key that is present but mapped to null is rejected just like a missing key.
                if (stationName == null) {
                    throw IllegalArgumentException("Argument \"stationName\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"stationName\" is missing and does not have an android:defaultValue")
            }
            val stationId : String?
            if (bundle.containsKey("stationId")) {
                stationId = bundle.getString("stationId")
                if (stationId == null) {
                    throw IllegalArgumentException("Argument \"stationId\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"stationId\" is missing and does not have an android:defaultValue")
            }
            val widgetId : Long
            // The Long needs no null check, so only the presence of the key is checked.
            if (bundle.containsKey("widgetId")) {
                widgetId = bundle.getLong("widgetId")
            } else {
                throw IllegalArgumentException("Required argument \"widgetId\" is missing and does not have an android:defaultValue")
            }
            // The checks above guarantee that both strings are non-null at this point.
            return StationFragmentArgs(stationName, stationId, widgetId)
        }
    }
}
