/*
 * Builds the navigation actions that leave the scan screen. Two go toward results or manual
 * entering, each carrying a ScanningState under the key "scanningState"; a third goes toward the
 * welcome screen with no arguments. The constructor and both argument-carrying classes are
 * private, so callers can reach them only through the companion factories. The navigation
 * component then reads the action id and the Bundle from the returned NavDirections.
 */
package de.galsator.oneWidgetAnylineDigital.ui.screens.scan

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import de.galsator.oneWidgetAnylineDigital.R
import java.io.Serializable

class ScanFragmentDirections private constructor() {
	private data class ScanToResults(
			val scanningState: ScanningState
	) : NavDirections {
		override fun getActionId(): Int = R.id.scanToResults

		override fun getArguments(): Bundle {
			val result = Bundle()
			// ScanningState is an enum, and Kotlin enums are Serializable but not Parcelable, so
			// this falls through to putSerializable.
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
	}

	private data class ScanToManualEntering(
			val scanningState: ScanningState
	) : NavDirections {
		override fun getActionId(): Int = R.id.scanToManualEntering

		override fun getArguments(): Bundle {
			val result = Bundle()
			// Same storage rule as ScanToResults; only the action id differs.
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
	}

	companion object {
		fun scanToResults(scanningState: ScanningState): NavDirections =
				ScanToResults(scanningState)

		fun scanToManualEntering(scanningState: ScanningState): NavDirections =
				ScanToManualEntering(scanningState)

		fun scanToWelcome(): NavDirections = ActionOnlyNavDirections(R.id.scanToWelcome)
	}
}
