/*
 * Builds the navigation actions that leave the summary screen. Each public factory in the
 * companion wraps its argument in a private NavDirections value. That value pairs a fixed action
 * id with a Bundle holding the argument under a fixed key.
 */
package de.galsator.oneWidgetAnylineDigital.ui.screens.summary

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import de.galsator.oneWidgetAnylineDigital.R
import io.anyline.plugin.meter.MeterScanMode
import java.io.Serializable

class SummaryFragmentDirections private constructor() {
  /**
   * Being a data class, two instances built with the same isSuccess compare equal.
   */
  private data class SummaryToSending(
    public val isSuccess: Boolean
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.summaryToSending

    public override fun getArguments(): Bundle {
      val result = Bundle()
      result.putBoolean("isSuccess", this.isSuccess)
      return result
    }
  }

  private data class ActionSummaryFragmentToScanFragment(
    public val scanMode: MeterScanMode
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.action_summaryFragment_to_scanFragment

    @Suppress("UNCHECKED_CAST")
    public override fun getArguments(): Bundle {
      val result = Bundle()
      // Parcelable is checked first, so a type implementing both interfaces is stored as a
      // Parcelable, while an enum, being Serializable, takes the second branch.
      if (Parcelable::class.java.isAssignableFrom(MeterScanMode::class.java)) {
        result.putParcelable("scanMode", this.scanMode as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(MeterScanMode::class.java)) {
        result.putSerializable("scanMode", this.scanMode as Serializable)
      } else {
        // This fails only when the arguments are read, not when the factory builds the directions.
        throw UnsupportedOperationException(MeterScanMode::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      return result
    }
  }

  public companion object {
    public fun summaryToSending(isSuccess: Boolean): NavDirections =
        SummaryToSending(isSuccess)

    public
        fun actionSummaryFragmentToScanFragment(scanMode: MeterScanMode): NavDirections =
        ActionSummaryFragmentToScanFragment(scanMode)
  }
}
