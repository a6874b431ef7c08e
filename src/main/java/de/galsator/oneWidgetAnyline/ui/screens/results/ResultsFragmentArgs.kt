/*
 * Carries the one scanning state that the results screen needs across navigation. It packs the
 * state into a Bundle under the key "scanningState" and rebuilds it from one, so toBundle and
 * fromBundle must agree on that key. The storage route is picked at run time from the class of
 * ScanningState. Because it is an enum, and Java enums are Serializable, the serializable branch
 * is the one taken.
 */
package de.galsator.oneWidgetAnyline.ui.screens.results

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import de.galsator.oneWidgetAnyline.ui.screens.scan.ScanningState
import java.io.Serializable

data class ResultsFragmentArgs(
    val scanningState: ScanningState
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // Parcelable is tested first, so a type that is both Parcelable and Serializable is always
        // written as a Parcelable.
        if (Parcelable::class.java.isAssignableFrom(ScanningState::class.java)) {
            result.putParcelable("scanningState", this.scanningState as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ScanningState::class.java)) {
            result.putSerializable("scanningState", this.scanningState as Serializable)
        } else {
            throw UnsupportedOperationException(
                    ScanningState::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum."
            )
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ResultsFragmentArgs {
            // Sets the class loader the bundle uses to rebuild stored values of the app's own
            // classes.
            bundle.classLoader = ResultsFragmentArgs::class.java.classLoader
            val __scanningState : ScanningState?
            if (bundle.containsKey("scanningState")) {
                if (Parcelable::class.java.isAssignableFrom(ScanningState::class.java) ||
                        Serializable::class.java.isAssignableFrom(ScanningState::class.java)) {
                    __scanningState = bundle.get("scanningState") as ScanningState?
                } else {
                    throw UnsupportedOperationException(
                            ScanningState::class.java.name +
                                    " must implement Parcelable or Serializable or must be an Enum."
                    )
                }
                // A key that is present but holds null still fails, because the property is
                // non-null.
                if (__scanningState == null) {
                    throw IllegalArgumentException(
                            "Argument \"scanningState\" is marked as non-null but was passed a" +
                                    " null value."
                    )
                }
            } else {
                throw IllegalArgumentException("Required argument \"scanningState\" is missing and" +
                        " does not have an android:defaultValue")
            }
            return ResultsFragmentArgs(__scanningState)
        }
    }
}
