/*
 * Builds the navigation actions that leave the summary screen: one to the sending screen with a
 * success flag, one to the scan screen with a meter scan mode. Callers use the companion factory
 * functions, which return private NavDirections implementations. The navigation controller then
 * reads each action id and Bundle, so the argument keys must match what the destinations read.
 */
package de.galsator.oneWidgetAnyline.ui.screens.summary

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import de.galsator.oneWidgetAnyline.R
import io.anyline.plugin.meter.MeterScanMode
import java.io.Serializable

/**
 * The private constructor blocks instances, so only the companion factories are used.
 */
class SummaryFragmentDirections private constructor() {
  private data class SummaryToSending(
    public val isSuccess: Boolean,
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.summaryToSending

    public override fun getArguments(): Bundle {
      val result = Bundle()
      result.putBoolean("isSuccess", this.isSuccess)
      return result
    }
  }

  private data class ActionSummaryFragmentToScanFragment(
    public val scanMode: MeterScanMode,
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.action_summaryFragment_to_scanFragment

    @Suppress("CAST_NEVER_SUCCEEDS")
    public override fun getArguments(): Bundle {
      val result = Bundle()
      // The put method is chosen at runtime from MeterScanMode's class; a Kotlin enum takes the
      // Serializable branch, because java.lang.Enum implements Serializable.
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

  public companion object {
    public fun summaryToSending(isSuccess: Boolean): NavDirections = SummaryToSending(isSuccess)

    public fun actionSummaryFragmentToScanFragment(scanMode: MeterScanMode): NavDirections =
        ActionSummaryFragmentToScanFragment(scanMode)
  }
}
