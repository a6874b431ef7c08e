/*
 * Builds the two navigation actions that leave the results screen. One goes to additional info
 * with no arguments. The other goes back to scanning and carries a MeterScanMode under the key
 * "scanMode". The class constructor and the argument-carrying class are private, so instances come
 * only from the companion functions.
 */
package de.galsator.oneWidgetAnyline.ui.screens.results

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import de.galsator.oneWidgetAnyline.R
import io.anyline.plugin.meter.MeterScanMode
import java.io.Serializable

class ResultsFragmentDirections private constructor() {
    private data class ResultsToScan(
        val scanMode: MeterScanMode
    ) : NavDirections {
        override fun getActionId(): Int = R.id.resultsToScan

        /**
         * The key "scanMode" matches the key ScanFragmentArgs.fromBundle reads. If the two
         * differed, that read would throw IllegalArgumentException for a missing argument.
         */
        override fun getArguments(): Bundle {
            val result = Bundle()
            if (Parcelable::class.java.isAssignableFrom(MeterScanMode::class.java)) {
                result.putParcelable("scanMode", this.scanMode as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(MeterScanMode::class.java))
                    {
                result.putSerializable("scanMode", this.scanMode as Serializable)
            } else {
                throw UnsupportedOperationException(
                        MeterScanMode::class.java.name +
                                " must implement Parcelable or Serializable or must be an" +
                                " Enum."
                )
            }
            return result
        }
    }

    companion object {
        fun resultsToAdditionalInfo(): NavDirections =
                ActionOnlyNavDirections(R.id.resultsToAdditionalInfo)

        fun resultsToScan(scanMode: MeterScanMode): NavDirections = ResultsToScan(scanMode)
    }
}
