/*
 * Holds the single meter argument of the types screen and converts it to and from a Bundle under
 * the key "meter". The model class is stored as a Parcelable if it implements that interface,
 * otherwise as a Serializable, and otherwise conversion throws. fromBundle rejects a bundle whose
 * key is missing or null.
 */
package de.galsator.onewidgetpixolus.ui.fragment

import android.os.Bundle
import android.os.Parcelable

import androidx.navigation.NavArgs

import de.galsator.onewidgetpixolus.models.OneWidgetMeterModel

import java.io.Serializable

data class OneWidgetLorlebexTypesFragmentArgs(
    val meter: OneWidgetMeterModel
) : NavArgs {
    fun toBundle() = Bundle().apply {
        // The test is on the model class, not on the instance, so the branch is the same for every
        // meter, and Parcelable wins when the class implements both.
        if (Parcelable::class.java.isAssignableFrom(OneWidgetMeterModel::class.java)) {
            putParcelable("meter", this@OneWidgetLorlebexTypesFragmentArgs.meter as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(OneWidgetMeterModel::class.java)) {
            putSerializable("meter", this@OneWidgetLorlebexTypesFragmentArgs.meter as Serializable)
        } else {
            throw UnsupportedOperationException(OneWidgetMeterModel::class.java.name +
                " must implement Parcelable or Serializable or must be an Enum.")
        }
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): OneWidgetLorlebexTypesFragmentArgs {
            // Sets the class loader before reading, so the stored meter can be rebuilt from the
            // app's own classes.
            bundle.classLoader = OneWidgetLorlebexTypesFragmentArgs::class.java.classLoader
            val __meter : OneWidgetMeterModel?
            if (bundle.containsKey("meter")) {
                if (Parcelable::class.java.isAssignableFrom(OneWidgetMeterModel::class.java) ||
                        Serializable::class.java.isAssignableFrom(OneWidgetMeterModel::class.java)) {
                    // The plain cast accepts either storage form, because both hold the same model
                    // object.
                    __meter = bundle.get("meter") as OneWidgetMeterModel?
                } else {
                    throw UnsupportedOperationException(OneWidgetMeterModel::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A key that is present but holds null is rejected just like a missing key,
                // because the argument is non-null.
                if (__meter == null) {
                    throw IllegalArgumentException("Argument \"meter\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"meter\" is missing and does not have an android:defaultValue")
            }
            return OneWidgetLorlebexTypesFragmentArgs(__meter)
        }
    }
}
