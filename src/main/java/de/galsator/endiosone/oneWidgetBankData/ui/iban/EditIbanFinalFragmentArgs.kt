/*
 * Carries the single required success flag for the IBAN result screen, written and read under the
 * key "success".
 */
package de.galsator.endiosone.oneWidgetBankData.ui.iban

import android.os.Bundle

import androidx.navigation.NavArgs

internal data class EditIbanFinalFragmentArgs(
    val success: Boolean
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putBoolean("success", this.success)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): EditIbanFinalFragmentArgs {
            // The class loader is set on the bundle before any value is read from it.
            bundle.setClassLoader(EditIbanFinalFragmentArgs::class.java.classLoader)
            val __success : Boolean
            if (bundle.containsKey("success")) {
                __success = bundle.getBoolean("success")
            } else {
                // There is no default, so a missing flag fails here instead of silently becoming
                // false.
                throw IllegalArgumentException("Required argument \"success\" is missing and " +
                        "does not have an android:defaultValue")
            }
            return EditIbanFinalFragmentArgs(__success)
        }
    }
}
