/*
 * Carries the one required widgetId argument of the prices screen. toBundle writes it to a Bundle
 * under the "widgetId" key and fromBundle reads it back from that key.
 */
package de.galsator.endiosone.oneWidgetPublicTransport.presentation.screens.fragments

import android.os.Bundle
import androidx.navigation.NavArgs

data class PricesFragmentArgs(
    val widgetId: Long
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putLong("widgetId", this.widgetId)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PricesFragmentArgs {
            bundle.classLoader = PricesFragmentArgs::class.java.classLoader
            val __widgetId : Long
            // A missing key throws instead of reading the value, because getLong would quietly
            // return 0 for an absent key.
            if (bundle.containsKey("widgetId")) {
                __widgetId = bundle.getLong("widgetId")
            } else {
                throw IllegalArgumentException("Required argument \"widgetId\" is missing and does not have an android:defaultValue")
            }
            return PricesFragmentArgs(__widgetId)
        }
    }
}
