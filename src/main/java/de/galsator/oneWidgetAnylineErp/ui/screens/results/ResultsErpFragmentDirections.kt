/*
 * Builds the navigation actions that leave the results screen: one without arguments to the
 * summary, and one to scanning that passes a scan mode in a Bundle. The private constructor leaves
 * the companion factories as the only entry point.
 */
package de.galsator.oneWidgetAnylineErp.ui.screens.results

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import de.galsator.oneWidgetAnylineErp.R
import io.anyline.plugin.meter.MeterScanMode
import java.io.Serializable

class ResultsErpFragmentDirections private constructor() {
  /**
   * Data class, so two instances are equal when their scan modes are equal.
   */
  private data class ResultsToScan(
    val scanMode: MeterScanMode
  ) : NavDirections {
    override fun getActionId(): Int = R.id.resultsToScan

    override fun getArguments(): Bundle {
      val result = Bundle()
      // Parcelable is tried first, then Serializable; an enum type passes the Serializable test,
      // so it is stored under the key "scanMode", which the scan destination has to read.
      if (Parcelable::class.java.isAssignableFrom(MeterScanMode::class.java)) {
        result.putParcelable("scanMode", this.scanMode as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(MeterScanMode::class.java)) {
        result.putSerializable("scanMode", this.scanMode as Serializable)
      } else {
        // Thrown only when the arguments are built during navigation, not when the directions
        // object is created.
        throw UnsupportedOperationException(MeterScanMode::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      return result
    }
  }

  public companion object {
    public fun resultsErpToSummaryErp(): NavDirections =
        ActionOnlyNavDirections(R.id.resultsErpToSummaryErp)

    public fun resultsToScan(scanMode: MeterScanMode): NavDirections = ResultsToScan(scanMode)
  }
}
