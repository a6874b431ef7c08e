/*
 * Carries the single required widgetId navigation argument and converts it to and from a Bundle
 * under the key "widgetId".
 */
package de.galsator.endiosone.oneWidgetPublicTransport.presentation.screens.fragments

import android.os.Bundle

import androidx.navigation.NavArgs

data class TrafficNewsFragmentArgs(
  val widgetId: Long
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putLong("widgetId", this.widgetId)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): TrafficNewsFragmentArgs {
      // Sets the bundle's class loader to this class's loader before any value is read.
      bundle.classLoader = TrafficNewsFragmentArgs::class.java.classLoader
      val __widgetId : Long
      // Bundle.getLong returns 0 for a missing key, so the key check is what tells an absent id
      // apart from an id of 0.
      if (bundle.containsKey("widgetId")) {
        __widgetId = bundle.getLong("widgetId")
      } else {
        throw IllegalArgumentException("Required argument \"widgetId\" is missing and does not have an android:defaultValue")
      }
      return TrafficNewsFragmentArgs(__widgetId)
    }
  }
}
