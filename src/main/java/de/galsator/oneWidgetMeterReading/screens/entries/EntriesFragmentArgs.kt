/*
 * Carries the widget id between screens, storing it in a Bundle under the key "widgetId" so that
 * toBundle and fromBundle round-trip.
 */
package de.galsator.oneWidgetMeterReading.screens.entries

import android.os.Bundle

import androidx.navigation.NavArgs

data class EntriesFragmentArgs(
  val widgetId: Long
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putLong("widgetId", this.widgetId)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): EntriesFragmentArgs {
      bundle.setClassLoader(EntriesFragmentArgs::class.java.classLoader)
      val __widgetId : Long
      // The key check is needed because getLong returns 0 for a missing key; without a default,
      // absence throws instead.
      if (bundle.containsKey("widgetId")) {
        __widgetId = bundle.getLong("widgetId")
      } else {
        throw IllegalArgumentException("Required argument \"widgetId\" is missing and does not have an android:defaultValue")
      }
      return EntriesFragmentArgs(__widgetId)
    }
  }
}
