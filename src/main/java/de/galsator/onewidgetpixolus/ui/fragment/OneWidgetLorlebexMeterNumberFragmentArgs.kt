/*
 * Carries this fragment's single required argument, the meter model, to and from a Bundle under
 * the key "meter". toBundle and fromBundle both choose how to store it with a runtime check on
 * whether the model class is Parcelable, which is tried first, or Serializable. Both throw
 * UnsupportedOperationException when it is neither.
 */
package de.galsator.onewidgetpixolus.ui.fragment

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import de.galsator.onewidgetpixolus.models.OneWidgetMeterModel
import java.io.Serializable

data class OneWidgetLorlebexMeterNumberFragmentArgs(
    val meter: OneWidgetMeterModel
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // Parcelable wins when the model class implements both interfaces.
        if (Parcelable::class.java.isAssignableFrom(OneWidgetMeterModel::class.java)) {
            result.putParcelable("meter", this.meter as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(OneWidgetMeterModel::class.java)) {
            result.putSerializable("meter", this.meter as Serializable)
        } else {
            throw UnsupportedOperationException(OneWidgetMeterModel::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): OneWidgetLorlebexMeterNumberFragmentArgs {
            // Sets the bundle's class loader so the model's class can be resolved when the stored
            // value is unpacked.
            bundle.classLoader = OneWidgetLorlebexMeterNumberFragmentArgs::class.java.classLoader
            val __meter : OneWidgetMeterModel?
            if (bundle.containsKey("meter")) {
                if (Parcelable::class.java.isAssignableFrom(OneWidgetMeterModel::class.java) || Serializable::class.java.isAssignableFrom(OneWidgetMeterModel::class.java)) {
                    __meter = bundle.get("meter") as OneWidgetMeterModel?
                    if (__meter == null) {
                        throw IllegalArgumentException("Argument \"meter\" is marked as non-null but was passed a null value.")
                    }
                } else {
                    throw UnsupportedOperationException(OneWidgetMeterModel::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"meter\" is missing and does not have an android:defaultValue")
            }
            return OneWidgetLorlebexMeterNumberFragmentArgs(__meter)
        }
    }
}
