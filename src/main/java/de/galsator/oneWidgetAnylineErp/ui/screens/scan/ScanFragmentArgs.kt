/*
 * Carries the scan screen's one required argument, a MeterScanMode, to and from a Bundle under the
 * key "scanMode". toBundle stores it as a Parcelable or a Serializable, depending on which
 * interface MeterScanMode implements. fromBundle reads it back under the same key, and rejects a
 * missing key or a null value with IllegalArgumentException. Both methods must use the same key
 * string for a round trip to work.
 */
package de.galsator.oneWidgetAnylineErp.ui.screens.scan

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import io.anyline.plugin.meter.MeterScanMode
import java.io.Serializable

data class ScanFragmentArgs(
    val scanMode: MeterScanMode
) : NavArgs {

    @Suppress("CyclomaticComplexMethod")
    fun toBundle(): Bundle {
        val result = Bundle()
        // Parcelable is tested first, so a type that implements both interfaces is stored as a
        // Parcelable.
        if (Parcelable::class.java.isAssignableFrom(MeterScanMode::class.java)) {
            result.putParcelable("scanMode", this.scanMode as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(MeterScanMode::class.java)) {
            result.putSerializable("scanMode", this.scanMode as Serializable?)
        } else {
            // Reached only when MeterScanMode implements neither interface; an enum implements
            // Serializable through java.lang.Enum, so an enum takes the branch above.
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
            // The bundle gets this class's loader so a stored Parcelable can be unmarshalled into
            // app classes.
            bundle.classLoader = ScanFragmentArgs::class.java.classLoader
            val __scanMode: MeterScanMode?
            if (bundle.containsKey("scanMode")) {
                if (Parcelable::class.java.isAssignableFrom(MeterScanMode::class.java) ||
                    Serializable::class.java.isAssignableFrom(MeterScanMode::class.java)
                ) {
                    // get returns the value in whichever form toBundle stored it, so one cast back
                    // covers both branches.
                    __scanMode = bundle.get("scanMode") as MeterScanMode?
                } else {
                    throw UnsupportedOperationException(
                        MeterScanMode::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum."
                    )
                }
                // The key exists but was stored with a null value.
                if (__scanMode == null) {
                    throw IllegalArgumentException(
                        "Argument \"scanMode\" is marked as non-null but was passed a null value."
                    )
                }
            } else {
                // The key is absent, and there is no default to fall back on.
                throw IllegalArgumentException(
                    "Required argument \"scanMode\" is missing and does not have an android:defaultValue"
                )
            }
            return ScanFragmentArgs(__scanMode)
        }
    }
}
