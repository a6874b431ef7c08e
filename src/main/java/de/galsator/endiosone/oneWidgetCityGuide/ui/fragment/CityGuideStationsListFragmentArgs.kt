/*
 * Holds the stations list's tourId argument and converts it to and from a Bundle under the key
 * tourId. It falls back to 0 when the key is missing.
 */
package de.galsator.endiosone.oneWidgetCityGuide.ui.fragment

import android.os.Bundle

import androidx.navigation.NavArgs

data class CityGuideStationsListFragmentArgs(
        val tourId: Int = 0
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putInt("tourId", this.tourId)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): CityGuideStationsListFragmentArgs {
            // Set before reading so that unparcelling resolves this module's classes.
            bundle.classLoader = CityGuideStationsListFragmentArgs::class.java.classLoader
            val __tourId : Int
            if (bundle.containsKey("tourId")) {
                __tourId = bundle.getInt("tourId")
            } else {
                __tourId = 0
            }
            return CityGuideStationsListFragmentArgs(__tourId)
        }
    }
}
