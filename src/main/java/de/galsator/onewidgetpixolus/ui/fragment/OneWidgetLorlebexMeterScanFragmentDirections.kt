/*
 * Builds the navigation action from the meter scan screen to the number scan screen and carries
 * the meter along. meterToNumber is the only entry point because the constructors are private. The
 * Bundle it produces uses the same "meter" key that
 * OneWidgetLorlebexMeterNumberScanFragmentArgs.fromBundle expects, which links these two screens.
 */
package de.galsator.onewidgetpixolus.ui.fragment

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import de.galsator.onewidgetpixolus.R
import de.galsator.onewidgetpixolus.models.OneWidgetMeterModel
import java.io.Serializable

class OneWidgetLorlebexMeterScanFragmentDirections private constructor() {
  private data class MeterToNumber(
    val meter: OneWidgetMeterModel
  ) : NavDirections {
    override fun getActionId(): Int = R.id.meterToNumber

    override fun getArguments(): Bundle {
      val result = Bundle()
      // The storage choice matches the one the number scan Args class expects when it calls get.
      if (Parcelable::class.java.isAssignableFrom(OneWidgetMeterModel::class.java)) {
        result.putParcelable("meter", this.meter as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(OneWidgetMeterModel::class.java)) {
        result.putSerializable("meter", this.meter as Serializable)
      } else {
        throw UnsupportedOperationException(OneWidgetMeterModel::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      return result
    }
  }

  companion object {
    fun meterToNumber(meter: OneWidgetMeterModel): NavDirections =
        MeterToNumber(meter)
  }
}
