/*
 * Holds the scan mode the scanning screen receives, writing it into a Bundle under "scanMode" and
 * reading it back with checks. fromBundle throws IllegalArgumentException when the key is absent
 * or holds null. It throws UnsupportedOperationException when MeterScanMode is neither Parcelable
 * nor Serializable. A caller therefore gets either a complete object or an exception.
 */
package de.galsator.oneWidgetAnyline.ui.screens.scan

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import io.anyline.plugin.meter.MeterScanMode
import java.io.Serializable

data class ScanFragmentArgs(
    val scanMode: MeterScanMode
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // The branch is chosen from the declared type, not from the value at run time, so every
        // call takes the same branch.
        if (Parcelable::class.java.isAssignableFrom(MeterScanMode::class.java)) {
            result.putParcelable("scanMode", this.scanMode as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(MeterScanMode::class.java)) {
            result.putSerializable("scanMode", this.scanMode as Serializable)
        } else {
            throw UnsupportedOperationException(
                    MeterScanMode::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum."
            )
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ScanFragmentArgs {
            bundle.classLoader = ScanFragmentArgs::class.java.classLoader
            val __scanMode : MeterScanMode?
            if (bundle.containsKey("scanMode")) {
                if (Parcelable::class.java.isAssignableFrom(MeterScanMode::class.java) ||
                        Serializable::class.java.isAssignableFrom(MeterScanMode::class.java)) {
                    // A value of some other type stored under "scanMode" fails this cast with
                    // ClassCastException.
                    __scanMode = bundle.get("scanMode") as MeterScanMode?
                } else {
                    throw UnsupportedOperationException(
                            MeterScanMode::class.java.name +
                                    " must implement Parcelable or Serializable or must be an" +
                                    " Enum."
                    )
                }
                if (__scanMode == null) {
                    throw IllegalArgumentException(
                            "Argument \"scanMode\" is marked as non-null but was passed a null" +
                                    " value."
                    )
                }
            } else {
                throw IllegalArgumentException("Required argument \"scanMode\" is missing and" +
                        " does not have an android:defaultValue")
            }
            return ScanFragmentArgs(__scanMode)
        }
    }
}
