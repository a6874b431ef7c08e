/*
 * Converts the single isSuccess navigation argument between a Bundle and a typed value for
 * FinalFragment.
 */
package de.galsator.oneWidgetAnylineDigital.ui.screens.final_

import android.os.Bundle

import androidx.navigation.NavArgs

data class FinalFragmentArgs(
  val isSuccess: Boolean
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putBoolean("isSuccess", this.isSuccess)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): FinalFragmentArgs {
      // The class loader is set on the bundle before any value is read from it.
      bundle.setClassLoader(FinalFragmentArgs::class.java.classLoader)
      val __isSuccess : Boolean
      // There is no default, so a missing key is rejected instead of silently reading false.
      if (bundle.containsKey("isSuccess")) {
        __isSuccess = bundle.getBoolean("isSuccess")
      } else {
        throw IllegalArgumentException("Required argument \"isSuccess\" is missing and does not have an android:defaultValue")
      }
      return FinalFragmentArgs(__isSuccess)
    }
  }
}
