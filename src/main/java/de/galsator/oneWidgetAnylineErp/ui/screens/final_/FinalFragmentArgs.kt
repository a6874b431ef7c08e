/*
 * Converts the one required isSuccess flag between a Bundle and a typed value, which FinalFragment
 * reads through navArgs.
 */
package de.galsator.oneWidgetAnylineErp.ui.screens.final_

import android.os.Bundle

import androidx.navigation.NavArgs

data class FinalFragmentArgs(
    val isSuccess: Boolean
) : NavArgs {
    fun toBundle(): Bundle {
        val __result = Bundle()
        __result.putBoolean("isSuccess", this.isSuccess)
        return __result
    }

    companion object {
        @JvmStatic
        fun fromBundle(__bundle: Bundle): FinalFragmentArgs {
            __bundle.setClassLoader(FinalFragmentArgs::class.java.classLoader)
            val __isSuccess : Boolean
            // A missing key throws instead of falling back to a default, so navigating here
            // without the flag fails in fromBundle.
            if (__bundle.containsKey("isSuccess")) {
                __isSuccess = __bundle.getBoolean("isSuccess")
            } else {
                throw IllegalArgumentException("Required argument \"isSuccess\" is missing and does not have an android:defaultValue")
            }
            return FinalFragmentArgs(__isSuccess)
        }
    }
}
