/*
 * Carries the one required scanningState argument of the results screen and converts it to and
 * from a Bundle under the key "scanningState". toBundle and fromBundle test ScanningState's class
 * at runtime to choose Parcelable or Serializable storage. ResultsFragment reads it lazily through
 * navArgs.
 */
package de.galsator.oneWidgetAnylineDigital.ui.screens.results

import android.os.Bundle
import android.os.Parcelable

import androidx.navigation.NavArgs

import de.galsator.oneWidgetAnylineDigital.ui.screens.scan.ScanningState

import java.io.Serializable

data class ResultsFragmentArgs(
  val scanningState: ScanningState,
) : NavArgs {
  fun toBundle(): Bundle = Bundle().apply {
    when {
      // Parcelable is tested first, so a type implementing both interfaces is stored as a
      // Parcelable.
      Parcelable::class.java.isAssignableFrom(ScanningState::class.java) ->
        putParcelable("scanningState", this@ResultsFragmentArgs.scanningState as Parcelable)

      Serializable::class.java.isAssignableFrom(ScanningState::class.java) ->
        putSerializable("scanningState", this@ResultsFragmentArgs.scanningState as Serializable)

      else -> throw UnsupportedOperationException(ScanningState::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): ResultsFragmentArgs {
      // Setting the class loader lets the bundle unmarshal ScanningState with the app's classes
      // when the value is read.
      bundle.classLoader = ResultsFragmentArgs::class.java.classLoader
      val __scanningState : ScanningState?
      if (bundle.containsKey("scanningState")) {
        if (Parcelable::class.java.isAssignableFrom(ScanningState::class.java) ||
            Serializable::class.java.isAssignableFrom(ScanningState::class.java)) {
          // The stored value is untyped, so it is cast back; a missing key is handled separately
          // below, leaving this branch for an explicit null.
          __scanningState = bundle.get("scanningState") as ScanningState?
          if (__scanningState == null) {
            throw IllegalArgumentException("Argument \"scanningState\" is marked as non-null but was passed a null value.")
          }
        } else {
          throw UnsupportedOperationException(ScanningState::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        // There is no default, so a navigation call that omits scanningState fails here when the
        // fragment first reads args.
        throw IllegalArgumentException("Required argument \"scanningState\" is missing and does not have an android:defaultValue")
      }
      return ResultsFragmentArgs(__scanningState)
    }
  }
}
