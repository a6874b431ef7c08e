/*
 * Holds the single required widgetId navigation argument, written to and read from a Bundle under
 * the key "widgetId". fromBundle throws IllegalArgumentException when the key is absent, because
 * the argument has no default value.
 */
package de.galsator.endiosone.oneWidgetPublicTransport.presentation.screens.fragments

import android.os.Bundle
import androidx.navigation.NavArgs

data class MapRouteFragmentArgs(
  val widgetId: Long
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putLong("widgetId", this.widgetId)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): MapRouteFragmentArgs {
      bundle.classLoader = MapRouteFragmentArgs::class.java.classLoader
      val __widgetId : Long
      if (bundle.containsKey("widgetId")) {
        __widgetId = bundle.getLong("widgetId")
      } else {
        throw IllegalArgumentException("Required argument \"widgetId\" is missing and does not have an android:defaultValue")
      }
      return MapRouteFragmentArgs(__widgetId)
    }
  }
}
