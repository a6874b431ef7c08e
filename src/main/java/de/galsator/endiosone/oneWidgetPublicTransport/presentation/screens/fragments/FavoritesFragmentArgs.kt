/*
 * Converts the favorites screen's single widgetId argument between a Bundle and a typed value.
 * Both directions use the "widgetId" key. fromBundle throws IllegalArgumentException when the key
 * is missing, since no default exists.
 */
package de.galsator.endiosone.oneWidgetPublicTransport.presentation.screens.fragments

import android.os.Bundle

import androidx.navigation.NavArgs

data class FavoritesFragmentArgs(
  val widgetId: Long
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putLong("widgetId", this.widgetId)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): FavoritesFragmentArgs {
      bundle.classLoader = FavoritesFragmentArgs::class.java.classLoader
      val __widgetId : Long
      // Checked first because getLong returns 0 for a missing key instead of failing.
      if (bundle.containsKey("widgetId")) {
        __widgetId = bundle.getLong("widgetId")
      } else {
        throw IllegalArgumentException("Required argument \"widgetId\" is missing and does not have an android:defaultValue")
      }
      return FavoritesFragmentArgs(__widgetId)
    }
  }
}
