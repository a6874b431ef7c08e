/*
 * Converts the number scan screen's single required meter argument between a navigation Bundle and
 * a typed object. toBundle stores the meter under the key "meter", and fromBundle reads that same
 * key back. If either key string is changed, the other must change too, or fromBundle will report
 * the argument as missing.
 */
package de.galsator.onewidgetpixolus.ui.fragment

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import de.galsator.onewidgetpixolus.models.OneWidgetMeterModel
import java.io.Serializable

data class OneWidgetLorlebexMeterNumberScanFragmentArgs(
  val meter: OneWidgetMeterModel
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    // Parcelable is tested first, so a model class that implements both interfaces is stored as a
    // Parcelable.
    if (Parcelable::class.java.isAssignableFrom(OneWidgetMeterModel::class.java)) {
      result.putParcelable("meter", this.meter as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(OneWidgetMeterModel::class.java)) {
      result.putSerializable("meter", this.meter as Serializable)
    } else {
      throw UnsupportedOperationException(OneWidgetMeterModel::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): OneWidgetLorlebexMeterNumberScanFragmentArgs {
      // The class loader is set before reading so the Bundle can rebuild this app's model class
      // from its stored form.
      bundle.classLoader = OneWidgetLorlebexMeterNumberScanFragmentArgs::class.java.classLoader
      val __meter : OneWidgetMeterModel?
      if (bundle.containsKey("meter")) {
        if (Parcelable::class.java.isAssignableFrom(OneWidgetMeterModel::class.java) ||
            Serializable::class.java.isAssignableFrom(OneWidgetMeterModel::class.java)) {
          // get returns the value however it was stored, so one read covers both branches of
          // toBundle; a value of any other type under "meter" fails this cast with a
          // ClassCastException.
          __meter = bundle.get("meter") as OneWidgetMeterModel?
        } else {
          throw UnsupportedOperationException(OneWidgetMeterModel::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // A key that is present but holds null raises a different message from a missing key,
        // which tells the two failures apart.
        if (__meter == null) {
          throw IllegalArgumentException("Argument \"meter\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"meter\" is missing and does not have an android:defaultValue")
      }
      return OneWidgetLorlebexMeterNumberScanFragmentArgs(__meter)
    }
  }
}
