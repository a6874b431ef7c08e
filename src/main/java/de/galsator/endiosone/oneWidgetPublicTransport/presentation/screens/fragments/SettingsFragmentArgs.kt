/*
 * Holds the settings screen's one required argument, widgetId, and converts it to and from a
 * Bundle under the key "widgetId".
 */
package de.galsator.endiosone.oneWidgetPublicTransport.presentation.screens.fragments

import android.os.Bundle
import androidx.navigation.NavArgs

data class SettingsFragmentArgs(
  val widgetId: Long
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putLong("widgetId", this.widgetId)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): SettingsFragmentArgs {
      bundle.classLoader = SettingsFragmentArgs::class.java.classLoader
      val __widgetId : Long
      // The key is checked first because getLong alone returns 0 for a missing key instead of
      // failing.
      if (bundle.containsKey("widgetId")) {
        __widgetId = bundle.getLong("widgetId")
      } else {
        throw IllegalArgumentException("Required argument \"widgetId\" is missing and does not have an android:defaultValue")
      }
      return SettingsFragmentArgs(__widgetId)
    }
  }
}
