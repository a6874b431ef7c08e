/*
 * Carries the single required meter argument for the confirmation screen through a navigation
 * Bundle. toBundle writes it under the key "meter" and chooses Parcelable before Serializable,
 * based on OneWidgetMeterModel's class. fromBundle reads the same key back and rejects a missing
 * or null value with IllegalArgumentException. The two methods must agree on the key, or a round
 * trip loses the argument.
 */
package de.galsator.onewidgetpixolus.ui.fragment

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import de.galsator.onewidgetpixolus.models.OneWidgetMeterModel
import java.io.Serializable

data class OneWidgetLorlebexConfirmationFragmentArgs(
    val meter: OneWidgetMeterModel
) : NavArgs {
    /**
     * @return A [Bundle] object with the same underlying values as [OneWidgetLorlebexConfirmationFragmentArgs]
     */
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        // The check looks at the declared model class, not at the runtime object, so every call
        // takes the same branch.
        if (Parcelable::class.java.isAssignableFrom(OneWidgetMeterModel::class.java)) {
            result.putParcelable("meter", this.meter as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(OneWidgetMeterModel::class.java)) {
            result.putSerializable("meter", this.meter as Serializable)
        } else {
            // Reached only when the model class implements neither interface, and in that case
            // nothing is written.
            throw UnsupportedOperationException(OneWidgetMeterModel::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    companion object {
        /**
         * @param bundle A bundle containing navigation arguments
         * @return A new instance of [OneWidgetLorlebexConfirmationFragmentArgs]
         */
        @JvmStatic
        fun fromBundle(bundle: Bundle): OneWidgetLorlebexConfirmationFragmentArgs {
            // Sets the class loader so the stored value can be rebuilt from this module's classes
            // when the Bundle is unparcelled.
            bundle.classLoader = OneWidgetLorlebexConfirmationFragmentArgs::class.java.classLoader
            val __meter : OneWidgetMeterModel?
            if (bundle.containsKey("meter")) {
                if (Parcelable::class.java.isAssignableFrom(OneWidgetMeterModel::class.java) ||
                        Serializable::class.java.isAssignableFrom(OneWidgetMeterModel::class.java)) {
                    // bundle.get returns either stored form, so a single cast covers both branches
                    // of toBundle. A value of another type under "meter" throws ClassCastException
                    // here.
                    __meter = bundle.get("meter") as OneWidgetMeterModel?
                } else {
                    throw UnsupportedOperationException(OneWidgetMeterModel::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A key that is present but holds null is rejected separately from a missing key,
                // with its own message.
                if (__meter == null) {
                    throw IllegalArgumentException("Argument \"meter\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"meter\" is missing and does not have an android:defaultValue")
            }
            return OneWidgetLorlebexConfirmationFragmentArgs(__meter)
        }
    }
}
