/*
 * Carries one required MeterScanMode as a navigation argument under the key "scanMode". toBundle
 * stores it as Parcelable, or else as Serializable, and fromBundle reads it back. fromBundle
 * throws IllegalArgumentException if the key is missing or holds null.
 */
package de.galsator.oneWidgetAnylineDigital.ui.screens.scan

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
		// The test is on the class, not the instance, so every call takes the same branch;
		// Parcelable wins if a type is both.
		if (Parcelable::class.java.isAssignableFrom(MeterScanMode::class.java)) {
			result.putParcelable("scanMode", this.scanMode as Parcelable)
		} else if (Serializable::class.java.isAssignableFrom(MeterScanMode::class.java)) {
			result.putSerializable("scanMode", this.scanMode as Serializable)
		} else {
			throw UnsupportedOperationException(MeterScanMode::class.java.name +
					" must implement Parcelable or Serializable or must be an Enum.")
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
					__scanMode = bundle.get("scanMode") as MeterScanMode?
				} else {
					throw UnsupportedOperationException(MeterScanMode::class.java.name +
							" must implement Parcelable or Serializable or must be an Enum.")
				}
				// A key that is present but holds null fails here, because scanMode is non-null.
				if (__scanMode == null) {
					throw IllegalArgumentException("Argument \"scanMode\" is marked as non-null but was passed a null value.")
				}
			} else {
				throw IllegalArgumentException("Required argument \"scanMode\" is missing and does not have an android:defaultValue")
			}
			return ScanFragmentArgs(__scanMode)
		}
	}
}
