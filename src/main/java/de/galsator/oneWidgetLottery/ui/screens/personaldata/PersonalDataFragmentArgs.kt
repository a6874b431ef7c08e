/*
 * Converts the single boolean shouldCheckLogin argument to and from a Bundle, using that same name
 * as the key in both directions.
 */
package de.galsator.oneWidgetLottery.ui.screens.personaldata

import android.os.Bundle
import androidx.navigation.NavArgs

data class PersonalDataFragmentArgs(
    val shouldCheckLogin: Boolean
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putBoolean("shouldCheckLogin", this.shouldCheckLogin)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PersonalDataFragmentArgs {
            bundle.classLoader = PersonalDataFragmentArgs::class.java.classLoader
            // A missing key throws here instead of defaulting, because Bundle.getBoolean alone
            // would quietly return false for an absent key.
            if (!bundle.containsKey("shouldCheckLogin")) {
                throw IllegalArgumentException("Required argument \"shouldCheckLogin\" is missing and does not have an android:defaultValue")
            } else {
                return PersonalDataFragmentArgs(bundle.getBoolean("shouldCheckLogin"))
            }
        }
    }
}
