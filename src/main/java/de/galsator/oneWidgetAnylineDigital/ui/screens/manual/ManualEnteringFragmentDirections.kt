/*
 * Builds the navigation actions that leave the manual-entry screen. Each companion factory wraps
 * its one argument in a private NavDirections data class. That class reports a fixed action id
 * and, when navigation asks for arguments, packs the argument into a new Bundle under a fixed key.
 */
package de.galsator.oneWidgetAnylineDigital.ui.screens.manual

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import de.galsator.oneWidgetAnylineDigital.R
import de.galsator.oneWidgetAnylineDigital.ui.screens.tutorial.TutorialType
import io.anyline.plugin.meter.MeterScanMode
import java.io.Serializable

/**
 * The private constructor stops instances from being made; callers use only the companion
 * factories.
 */
class ManualEnteringFragmentDirections private constructor() {
  private data class ManualEnteringToScan(
    val scanMode: MeterScanMode
  ) : NavDirections {
    override fun getActionId(): Int = R.id.manualEnteringToScan

    override fun getArguments(): Bundle {
      val result = Bundle()
      // The check runs on the declared class, not on the value, so every call takes the same
      // branch. Parcelable is chosen when a type is both.
      if (Parcelable::class.java.isAssignableFrom(MeterScanMode::class.java)) {
        result.putParcelable("scanMode", this.scanMode as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(MeterScanMode::class.java)) {
        result.putSerializable("scanMode", this.scanMode as Serializable)
      } else {
        // This fails when the arguments are read during navigation, not when the direction object
        // is built.
        throw UnsupportedOperationException(MeterScanMode::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      return result
    }
  }

  private data class ManualEnteringToTutorial(
    val tutorialType: TutorialType
  ) : NavDirections {
    override fun getActionId(): Int = R.id.manualEnteringToTutorial

    override fun getArguments(): Bundle {
      val result = Bundle()
      // This uses the same packing rule as the scan action, under the key tutorialType.
      if (Parcelable::class.java.isAssignableFrom(TutorialType::class.java)) {
        result.putParcelable("tutorialType", this.tutorialType as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(TutorialType::class.java)) {
        result.putSerializable("tutorialType", this.tutorialType as Serializable)
      } else {
        throw UnsupportedOperationException(TutorialType::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      return result
    }
  }

  companion object {
    /**
     * The factories return the interface type, so the private data classes stay hidden. Their
     * equality compares only the wrapped argument.
     */
    fun manualEnteringToScan(scanMode: MeterScanMode): NavDirections = ManualEnteringToScan(scanMode)

    fun manualEnteringToTutorial(tutorialType: TutorialType): NavDirections =
        ManualEnteringToTutorial(tutorialType)
  }
}
