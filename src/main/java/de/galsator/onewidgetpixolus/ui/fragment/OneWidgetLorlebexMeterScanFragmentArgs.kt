/*
 * Converts the meter scan screen's single required meter argument between a navigation Bundle and
 * a typed object. toBundle writes the meter under the key "meter", and fromBundle reads it back. A
 * missing key and a stored null each end in an IllegalArgumentException with its own message.
 */
package de.galsator.onewidgetpixolus.ui.fragment

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import de.galsator.onewidgetpixolus.models.OneWidgetMeterModel
import java.io.Serializable

data class OneWidgetLorlebexMeterScanFragmentArgs(
  val meter: OneWidgetMeterModel
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    // When the class implements both interfaces, the Parcelable branch wins because it is checked
    // first.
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
    fun fromBundle(bundle: Bundle): OneWidgetLorlebexMeterScanFragmentArgs {
      // This class loader is set so the stored model can be rebuilt from its stored form when the
      // Bundle is read.
      bundle.classLoader = OneWidgetLorlebexMeterScanFragmentArgs::class.java.classLoader
      val __meter : OneWidgetMeterModel?
      if (bundle.containsKey("meter")) {
        if (Parcelable::class.java.isAssignableFrom(OneWidgetMeterModel::class.java) ||
            Serializable::class.java.isAssignableFrom(OneWidgetMeterModel::class.java)) {
          // A single get call reads the value back whichever put method stored it; a wrong type
          // under this key throws a ClassCastException at the cast.
          __meter = bundle.get("meter") as OneWidgetMeterModel?
        } else {
          throw UnsupportedOperationException(OneWidgetMeterModel::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__meter == null) {
          throw IllegalArgumentException("Argument \"meter\" is marked as non-null but was passed a null value.")
        }
      } else {
        // There is no default value to fall back on, so a caller that omits the meter cannot open
        // this screen.
        throw IllegalArgumentException("Required argument \"meter\" is missing and does not have an android:defaultValue")
      }
      return OneWidgetLorlebexMeterScanFragmentArgs(__meter)
    }
  }
}
