/*
 * Builds the navigation action that leads from the number scan screen to the confirmation screen
 * and carries the meter with it. The outer constructor and the action class are both private, so
 * numberScanToConfirmation is the only way to get an instance. The navigator reads getActionId and
 * getArguments from that instance, and whatever reads the destination's arguments must use the key
 * "meter".
 */
package de.galsator.onewidgetpixolus.ui.fragment

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import de.galsator.onewidgetpixolus.R
import de.galsator.onewidgetpixolus.models.OneWidgetMeterModel
import java.io.Serializable

class OneWidgetLorlebexMeterNumberScanFragmentDirections private constructor() {
  private data class NumberScanToConfirmation(
    val meter: OneWidgetMeterModel
  ) : NavDirections {
    override fun getActionId(): Int = R.id.numberScanToConfirmation

    override fun getArguments(): Bundle {
      val result = Bundle()
      // As in the Args classes, Parcelable takes priority when the model class implements both
      // interfaces.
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
    /**
     * The declared return type is NavDirections, which keeps the private data class out of
     * callers' sight.
     */
    fun numberScanToConfirmation(meter: OneWidgetMeterModel): NavDirections =
        NumberScanToConfirmation(meter)
  }
}
