/*
 * Builds the navigation action from this screen to the scanner. manualEnteringToScan wraps a
 * MeterScanMode in a private NavDirections that targets R.id.manualEnteringToScan and supplies the
 * mode in its arguments under "scanMode".
 */
package de.galsator.oneWidgetAnyline.ui.screens.manual

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import de.galsator.oneWidgetAnyline.R
import io.anyline.plugin.meter.MeterScanMode
import java.io.Serializable

/**
 * Cannot be instantiated; directions are obtained only through the companion factory.
 */
class ManualEnteringFragmentDirections private constructor() {
  private data class ManualEnteringToScan(
    val scanMode: MeterScanMode
  ) : NavDirections {
    override fun getActionId(): Int = R.id.manualEnteringToScan

    /**
     * Creates a fresh Bundle on each call, storing the mode as Parcelable if possible, else as
     * Serializable.
     */
    override fun getArguments(): Bundle {
      val result = Bundle()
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
    fun manualEnteringToScan(scanMode: MeterScanMode): NavDirections =
        ManualEnteringToScan(scanMode)
  }
}
