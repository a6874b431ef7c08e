/*
 * Carries the one required widget id into the map station screen. toBundle writes it under the key
 * "widgetId", and fromBundle reads it back from that key and rejects any bundle that lacks it.
 */
package de.galsator.endiosone.oneWidgetPublicTransport.presentation.screens.fragments

import android.os.Bundle

import androidx.navigation.NavArgs

data class MapStationFragmentArgs(
  val widgetId: Long
) : NavArgs {
  fun toBundle(): Bundle {
    val __result = Bundle()
    __result.putLong("widgetId", this.widgetId)
    return __result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): MapStationFragmentArgs {
      bundle.classLoader = MapStationFragmentArgs::class.java.classLoader
      val __widgetId : Long
      // The key is checked first because getLong returns 0 for an absent key, which would make a
      // missing id look the same as id 0.
      if (bundle.containsKey("widgetId")) {
        __widgetId = bundle.getLong("widgetId")
      } else {
        throw IllegalArgumentException("Required argument \"widgetId\" is missing and does not have an android:defaultValue")
      }
      return MapStationFragmentArgs(__widgetId)
    }
  }
}
