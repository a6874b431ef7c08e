/*
 * Wraps the required widget id for the help list screen; toBundle stores it in a Bundle under
 * "widgetId" and fromBundle reads it back.
 */
package de.galsator.oneWidgetAnyline.ui.screens.help.list

import android.os.Bundle
import androidx.navigation.NavArgs

data class HelpListFragmentArgs(
  val widgetId: Long
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putLong("widgetId", this.widgetId)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): HelpListFragmentArgs {
      bundle.classLoader = HelpListFragmentArgs::class.java.classLoader
      val __widgetId : Long
      // The key check is needed because getLong returns 0 for a missing key, which could not be
      // told apart from a real id of 0.
      if (bundle.containsKey("widgetId")) {
        __widgetId = bundle.getLong("widgetId")
      } else {
        throw IllegalArgumentException("Required argument \"widgetId\" is missing and does not have an android:defaultValue")
      }
      return HelpListFragmentArgs(__widgetId)
    }
  }
}
