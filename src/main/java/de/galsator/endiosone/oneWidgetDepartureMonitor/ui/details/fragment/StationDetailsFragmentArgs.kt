/*
 * Carries the two required string arguments of the station details screen and converts them to and
 * from an Android Bundle under the keys "stationName" and "stationId". toBundle and fromBundle use
 * the same keys, so a Bundle written by one can be read back by the other, and fromBundle checks
 * stationName before stationId.
 */
package de.galsator.endiosone.oneWidgetDepartureMonitor.ui.details.fragment

import android.os.Bundle
import androidx.navigation.NavArgs

data class StationDetailsFragmentArgs(
    val stationName: String,
    val stationId: String
) : NavArgs {
    
    @Suppress("unused", "RemoveExplicitTypeArguments")
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("stationName", this.stationName)
        result.putString("stationId", this.stationId)
        return result
    }
    
    companion object {
        @JvmStatic
        @Suppress("unused")
        fun fromBundle(bundle: Bundle): StationDetailsFragmentArgs {
            // Sets the Bundle's class loader to this class's loader before any value is read from
            // it.
            bundle.classLoader = StationDetailsFragmentArgs::class.java.classLoader
            // A missing key and a key present with a null value both throw
            // IllegalArgumentException, each with its own message. If both keys are missing, only
            // the stationName error is reported, because it is checked first.
            return if (bundle.containsKey("stationName")) {
                val stationName: String?
                stationName = bundle.getString("stationName")
                if (stationName == null) {
                    throw IllegalArgumentException("Argument \"stationName\" is marked as non-null but was passed a null value.")
                } else if (bundle.containsKey("stationId")) {
                    val stationId: String?
                    stationId = bundle.getString("stationId")
                    if (stationId == null) {
                        throw IllegalArgumentException("Argument \"stationId\" is marked as non-null but was passed a null value.")
                    } else {
                        StationDetailsFragmentArgs(stationName, stationId)
                    }
                } else {
                    throw IllegalArgumentException("Required argument \"stationId\" is missing and does not have an android:defaultValue")
                }
            } else {
                throw IllegalArgumentException("Required argument \"stationName\" is missing and does not have an android:defaultValue")
            }
        }
    }
}
