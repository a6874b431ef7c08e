/*
 * Carries the map fragment's navigation arguments. toBundle writes the three values under fixed
 * keys, and fromBundle reads them back under the same keys, so both sets of key strings must stay
 * in step.
 */
package de.galsator.endiosone.oneWidgetCityGuide.ui.fragment

import android.os.Bundle
import androidx.navigation.NavArgs

data class CityGuideMapFragmentArgs(
    val tourId: Int = 0,
    val firstStationId: Int = 0,
    val isOverview: Boolean
) : NavArgs {
    fun toBundle(): Bundle {
        val __outBundle : Bundle = Bundle()
        __outBundle.putInt("tourId", this.tourId)
        __outBundle.putInt("firstStationId", this.firstStationId)
        __outBundle.putBoolean("isOverview", this.isOverview)
        return __outBundle
    }

    companion object {
        @Suppress("CanBeVal", "UNCHECKED_CAST")
        @JvmStatic
        fun fromBundle(bundle: Bundle): CityGuideMapFragmentArgs {
            bundle.classLoader = CityGuideMapFragmentArgs::class.java.classLoader
            val __tourId : Int
            // A missing tourId or firstStationId falls back to 0, matching the constructor
            // defaults; for example, a bundle holding only isOverview=true yields (0, 0, true).
            if (bundle.containsKey("tourId")) {
                __tourId = bundle.getInt("tourId")
            } else {
                __tourId = 0
            }
            val __firstStationId : Int
            if (bundle.containsKey("firstStationId")) {
                __firstStationId = bundle.getInt("firstStationId")
            } else {
                __firstStationId = 0
            }
            val __isOverview : Boolean
            // isOverview has no default, so a bundle without it makes fromBundle throw
            // IllegalArgumentException.
            if (bundle.containsKey("isOverview")) {
                __isOverview = bundle.getBoolean("isOverview")
            } else {
                throw IllegalArgumentException("Required argument \"isOverview\" is missing and does not have an android:defaultValue")
            }
            return CityGuideMapFragmentArgs(__tourId, __firstStationId, __isOverview)
        }
    }
}
