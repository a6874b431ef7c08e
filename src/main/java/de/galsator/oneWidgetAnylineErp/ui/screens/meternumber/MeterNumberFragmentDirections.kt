/*
 * Builds the navigation action from the meter number screen to the scan screen, carrying the scan
 * mode in a Bundle under the key scanMode. The class cannot be instantiated, so callers go through
 * the companion factory.
 */
package de.galsator.oneWidgetAnylineErp.ui.screens.meternumber

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import de.galsator.oneWidgetAnylineErp.R
import io.anyline.plugin.meter.MeterScanMode
import java.io.Serializable

class MeterNumberFragmentDirections private constructor() {
  private data class MeterNumberToScan(val scanMode: MeterScanMode) : NavDirections {
    override fun getActionId(): Int = R.id.meterNumberToScan

    override fun getArguments(): Bundle {
      val result = Bundle()
      // Chosen at runtime: a Parcelable MeterScanMode is stored as parcelable, otherwise a
      // Serializable one (enums qualify) as serializable, and any other type throws.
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
  }

  companion object {
    fun meterNumberToScan(scanMode: MeterScanMode): NavDirections = MeterNumberToScan(scanMode)
  }
}
