/*
 * Carries the required scanningState navigation argument for the manual-entering screen to and
 * from a Bundle under the key "scanningState". toBundle stores it as Parcelable or Serializable,
 * whichever the ScanningState class implements, and fromBundle reads it back, rejecting a missing
 * key or a null value.
 */
package de.galsator.oneWidgetAnylineDigital.ui.screens.manual

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import de.galsator.oneWidgetAnylineDigital.ui.screens.scan.ScanningState
import java.io.Serializable

data class ManualEnteringFragmentArgs(
  val scanningState: ScanningState
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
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

  @Suppress("UNCHECKED_CAST", "DEPRECATION")
  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): ManualEnteringFragmentArgs {
      // Uses this class's loader so the stored value can be restored as a ScanningState when the
      // bundle is unparcelled.
      bundle.classLoader = ManualEnteringFragmentArgs::class.java.classLoader
      val __scanningState : ScanningState?
      if (bundle.containsKey("scanningState")) {
        if (Parcelable::class.java.isAssignableFrom(ScanningState::class.java) ||
            Serializable::class.java.isAssignableFrom(ScanningState::class.java)) {
          // The deprecated untyped get works for either storage form, which is why the companion
          // suppresses deprecation and unchecked-cast warnings.
          __scanningState = bundle.get("scanningState") as ScanningState?
        } else {
          throw UnsupportedOperationException(ScanningState::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__scanningState == null) {
          throw IllegalArgumentException("Argument \"scanningState\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"scanningState\" is missing and does not have an android:defaultValue")
      }
      return ManualEnteringFragmentArgs(__scanningState)
    }
  }
}
