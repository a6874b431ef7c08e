/*
 * Converts this screen's one required argument, scanningState, between a Bundle and a typed
 * object. toBundle and fromBundle both use the key "scanningState", so values written by one are
 * read back by the other.
 */
package de.galsator.oneWidgetAnyline.ui.screens.manual

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import de.galsator.oneWidgetAnyline.ui.screens.scan.ScanningState
import java.io.Serializable

data class ManualEnteringFragmentArgs(
  val scanningState: ScanningState
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    // Parcelable is tried first. A Java enum is Serializable, so an enum that is not Parcelable
    // takes the second branch.
    if (Parcelable::class.java.isAssignableFrom(ScanningState::class.java)) {
      result.putParcelable("scanningState", this.scanningState as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(ScanningState::class.java)) {
      result.putSerializable("scanningState", this.scanningState as Serializable)
    } else {
      throw UnsupportedOperationException(ScanningState::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): ManualEnteringFragmentArgs {
      // Set before reading so that any custom Parcelable value is unparcelled with this app's
      // class loader.
      bundle.setClassLoader(ManualEnteringFragmentArgs::class.java.classLoader)
      val __scanningState : ScanningState?
      if (bundle.containsKey("scanningState")) {
        if (Parcelable::class.java.isAssignableFrom(ScanningState::class.java) ||
            Serializable::class.java.isAssignableFrom(ScanningState::class.java)) {
          __scanningState = bundle.get("scanningState") as ScanningState?
          if (__scanningState == null) {
            throw IllegalArgumentException("Argument \"scanningState\" is marked as non-null but was passed a null value.")
          }
        } else {
          throw UnsupportedOperationException(ScanningState::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"scanningState\" is missing and does not have an android:defaultValue")
      }
      return ManualEnteringFragmentArgs(__scanningState)
    }
  }
}
