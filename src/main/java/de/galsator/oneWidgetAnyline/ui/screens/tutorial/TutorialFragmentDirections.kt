/*
 * Builds the navigation actions that leave the tutorial screen. Each companion factory wraps its
 * argument in a private NavDirections class. That class reports the action id and packs the
 * argument into a Bundle when navigation requests it.
 */
package de.galsator.oneWidgetAnyline.ui.screens.tutorial

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import de.galsator.oneWidgetAnyline.R
import io.anyline.plugin.meter.MeterScanMode
import java.io.Serializable

class TutorialFragmentDirections private constructor() {
  private data class TutorialToHelp(
    val widgetId: Long
  ) : NavDirections {
    override fun getActionId(): Int = R.id.tutorialToHelp

    override fun getArguments(): Bundle {
      val result = Bundle()
      // The key "widgetId" is the name under which the destination finds this value in its
      // arguments.
      result.putLong("widgetId", this.widgetId)
      return result
    }
  }

  private data class TutorialToScan(
    val scanMode: MeterScanMode
  ) : NavDirections {
    override fun getActionId(): Int = R.id.tutorialToScan

    override fun getArguments(): Bundle {
      val result = Bundle()
      // Chosen at runtime: a Parcelable type uses putParcelable, otherwise a Serializable one uses
      // putSerializable; enums implement Serializable, so an enum takes the second branch.
      if (Parcelable::class.java.isAssignableFrom(MeterScanMode::class.java)) {
        result.putParcelable("scanMode", this.scanMode as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(MeterScanMode::class.java)) {
        result.putSerializable("scanMode", this.scanMode as Serializable)
      } else {
        // Any other type fails when the arguments are built during navigation, not when the
        // directions object is created.
        throw UnsupportedOperationException("${MeterScanMode::class.java.name} must implement Parcelable or Serializable or must be an Enum.")
      }
      return result
    }
  }

  companion object {
    public fun tutorialToScan(scanMode: MeterScanMode): NavDirections = TutorialToScan(scanMode)

    public fun tutorialToHelp(widgetId: Long): NavDirections = TutorialToHelp(widgetId)
  }
}
