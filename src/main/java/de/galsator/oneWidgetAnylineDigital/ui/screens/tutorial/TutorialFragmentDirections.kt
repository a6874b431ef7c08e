/*
 * Builds the navigation directions for the three actions that leave the tutorial screen, each
 * pairing an action id with a Bundle of arguments. The private constructor makes the companion
 * factories the only entry points. The scan and help actions wrap their values in private data
 * classes whose getArguments fills the Bundle under a fixed key. The registration-number action
 * carries no arguments.
 */
package de.galsator.oneWidgetAnylineDigital.ui.screens.tutorial

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import de.galsator.oneWidgetAnylineDigital.R
import io.anyline.plugin.meter.MeterScanMode
import java.io.Serializable

class TutorialFragmentDirections private constructor() {
  private data class TutorialToScan(
    val scanMode: MeterScanMode
  ) : NavDirections {
    override fun getActionId(): Int = R.id.tutorialToScan

    override fun getArguments(): Bundle {
      val result = Bundle()
      // The scan mode is stored as a Parcelable if its class implements that interface, otherwise
      // as a Serializable. If it is neither, getArguments throws, so navigating with this
      // direction fails.
      if (Parcelable::class.java.isAssignableFrom(MeterScanMode::class.java)) {
        result.putParcelable("scanMode", this.scanMode as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(MeterScanMode::class.java)) {
        result.putSerializable("scanMode", this.scanMode as Serializable)
      } else {
        throw UnsupportedOperationException("${MeterScanMode::class.java.name} must implement Parcelable or Serializable or must be an Enum.")
      }
      return result
    }
  }

  private data class TutorialToHelp(
    val widgetId: Long
  ) : NavDirections {
    override fun getActionId(): Int = R.id.tutorialToHelp

    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putLong("widgetId", this.widgetId)
      return result
    }
  }

  companion object {
    fun tutorialToScan(scanMode: MeterScanMode): NavDirections = TutorialToScan(scanMode)

    fun tutorialToRegistrationNumber(): NavDirections =
        ActionOnlyNavDirections(R.id.tutorialToRegistrationNumber)

    fun tutorialToHelp(widgetId: Long): NavDirections = TutorialToHelp(widgetId)
  }
}
