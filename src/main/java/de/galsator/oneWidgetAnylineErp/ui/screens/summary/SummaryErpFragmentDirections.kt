/*
 * Builds the navigation actions that leave the summary screen: one goes to scanning and carries a
 * meter scan mode, the other goes to sending and carries a success flag. The companion factories
 * return NavDirections objects. The navigator reads each object's action id and argument Bundle,
 * so the keys "scanMode" and "isSuccess" must match what the destinations read.
 */
package de.galsator.oneWidgetAnylineErp.ui.screens.summary

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import de.galsator.oneWidgetAnylineErp.R
import io.anyline.plugin.meter.MeterScanMode
import java.io.Serializable

class SummaryErpFragmentDirections private constructor() {
  companion object {
    public fun summaryToScan(scanMode: MeterScanMode): NavDirections =
        SummaryToScan(scanMode)

    public fun summaryToSending(isSuccess: Boolean): NavDirections =
        SummaryToSending(isSuccess)
  }

  private data class SummaryToScan(
    public val scanMode: MeterScanMode,
  ) : NavDirections {
    override fun getActionId(): Int = R.id.summaryToScan

    override fun getArguments(): Bundle {
      val result = Bundle()
      // The storage type is picked at runtime by reflection, not at compile time. A Parcelable
      // type is stored with putParcelable, and a Kotlin enum takes the Serializable branch. Any
      // other type throws only when the arguments are requested.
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

  private data class SummaryToSending(
    public val isSuccess: Boolean,
  ) : NavDirections {
    override fun getActionId(): Int = R.id.summaryToSending

    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putBoolean("isSuccess", this.isSuccess)
      return result
    }
  }
}
