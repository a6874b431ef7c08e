/*
 * Stores and restores the list screen's widget ID as a Long in a Bundle under "widgetId";
 * fromBundle throws when the key is absent, because no default exists.
 */
package de.galsator.oneWidgetAnylineErp.ui.screens.help.list

import android.os.Bundle
import androidx.navigation.NavArgs

public data class HelpListFragmentArgs(
  public val widgetId: Long,
) : NavArgs {
  public fun toBundle(): Bundle {
    val result = Bundle()
    result.putLong("widgetId", this.widgetId)
    return result
  }

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): HelpListFragmentArgs {
      bundle.setClassLoader(HelpListFragmentArgs::class.java.classLoader)
      val __widgetId : Long
      if (bundle.containsKey("widgetId")) {
        // containsKey is checked first because getLong returns 0 for a missing key, which could
        // not be told apart from a real ID of 0.
        __widgetId = bundle.getLong("widgetId")
      } else {
        throw IllegalArgumentException("Required argument \"widgetId\" is missing and does not have an android:defaultValue")
      }
      return HelpListFragmentArgs(__widgetId)
    }
  }
}
