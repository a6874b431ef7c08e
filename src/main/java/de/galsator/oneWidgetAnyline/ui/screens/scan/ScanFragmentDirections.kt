/*
 * Builds the three navigation actions that leave the scanning screen. Two of them, to results and
 * to manual entering, each carry a ScanningState under "scanningState", using the bundle layout
 * that ResultsFragmentArgs.fromBundle expects. The third goes back to welcome with no arguments.
 * The two argument-carrying classes differ only in their action id. Because they are private data
 * classes, instances come only from the companion functions, and two actions with equal state
 * compare equal.
 */
package de.galsator.oneWidgetAnyline.ui.screens.scan

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import de.galsator.oneWidgetAnyline.R
import java.io.Serializable

class ScanFragmentDirections private constructor() {
    private data class ScanToResults(
        val scanningState: ScanningState
    ) : NavDirections {
        override fun getActionId(): Int = R.id.scanToResults

        /**
         * ScanningState is an enum, so the Parcelable test fails and the value is stored with
         * putSerializable. For this type the final throwing branch is never reached.
         */
        override fun getArguments(): Bundle {
            val result = Bundle()
            if (Parcelable::class.java.isAssignableFrom(ScanningState::class.java)) {
                result.putParcelable("scanningState", this.scanningState as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(ScanningState::class.java))
                    {
                result.putSerializable("scanningState", this.scanningState as Serializable)
            } else {
                throw UnsupportedOperationException(
                        ScanningState::class.java.name +
                                " must implement Parcelable or Serializable or must be an" +
                                " Enum."
                )
            }
            return result
        }
    }

    private data class ScanToManualEntering(
        val scanningState: ScanningState
    ) : NavDirections {
        /**
         * This action carries the same argument as ScanToResults, so only this id tells the two
         * destinations apart.
         */
        override fun getActionId(): Int = R.id.scanToManualEntering

        override fun getArguments(): Bundle {
            val result = Bundle()
            if (Parcelable::class.java.isAssignableFrom(ScanningState::class.java)) {
                result.putParcelable("scanningState", this.scanningState as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(ScanningState::class.java))
                    {
                result.putSerializable("scanningState", this.scanningState as Serializable)
            } else {
                throw UnsupportedOperationException(
                        ScanningState::class.java.name +
                                " must implement Parcelable or Serializable or must be an" +
                                " Enum."
                )
            }
            return result
        }
    }

    companion object {
        fun scanToResults(scanningState: ScanningState): NavDirections = ScanToResults(scanningState)

        fun scanToManualEntering(scanningState: ScanningState): NavDirections =
                ScanToManualEntering(scanningState)

        fun scanToWelcome(): NavDirections = ActionOnlyNavDirections(R.id.scanToWelcome)
    }
}
