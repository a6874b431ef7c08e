/*
 * Carries the single Boolean isSuccess between navigation destinations by writing it to a Bundle
 * under the key isSuccess and reading it back.
 */
package de.galsator.oneWidgetAnyline.ui.screens.final_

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
            bundle.classLoader = FinalFragmentArgs::class.java.classLoader
            val __isSuccess : Boolean
            // There is no fallback value, so a bundle without the key throws instead of defaulting
            // to false.
            if (bundle.containsKey("isSuccess")) {
                __isSuccess = bundle.getBoolean("isSuccess")
            } else {
                throw IllegalArgumentException("Required argument \"isSuccess\" is missing and does not have an android:defaultValue")
            }
            return FinalFragmentArgs(__isSuccess)
        }
    }
}
