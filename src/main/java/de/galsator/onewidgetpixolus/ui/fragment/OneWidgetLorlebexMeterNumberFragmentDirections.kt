/*
 * Builds the two navigation actions that leave this fragment, and each one bundles the meter model
 * under the same "meter" key that the fragment's argument class reads. Callers get the actions
 * only through the companion's factory functions, because the constructor and both action classes
 * are private. The navigation controller then asks each action for its action id and its arguments
 * bundle.
 */
package de.galsator.onewidgetpixolus.ui.fragment

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import de.galsator.onewidgetpixolus.R
import de.galsator.onewidgetpixolus.models.OneWidgetMeterModel
import java.io.Serializable

class OneWidgetLorlebexMeterNumberFragmentDirections private constructor() {
    /**
     * As a data class, two instances are equal when they wrap equal meters.
     */
    private data class NumberToConfirmation(
        val meter: OneWidgetMeterModel
    ) : NavDirections {
        /**
         * Points at the numberToConfirmation action in the navigation graph.
         */
        override fun getActionId(): Int = R.id.numberToConfirmation

        override fun getArguments(): Bundle {
            val result = Bundle()
            // Uses the same order as the argument class: Parcelable is checked before
            // Serializable, and a model with neither throws only when the bundle is requested
            // during navigation.
            if (Parcelable::class.java.isAssignableFrom(OneWidgetMeterModel::class.java)) {
                result.putParcelable("meter", this.meter as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(OneWidgetMeterModel::class.java)) {
                result.putSerializable("meter", this.meter as Serializable)
            } else {
                throw UnsupportedOperationException(OneWidgetMeterModel::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
            }
            return result
        }
    }

    private data class NumberToScan(
        val meter: OneWidgetMeterModel
    ) : NavDirections {
        /**
         * Points at the numberToScan action in the navigation graph.
         */
        override fun getActionId(): Int = R.id.numberToScan

        override fun getArguments(): Bundle {
            val result = Bundle()
            if (Parcelable::class.java.isAssignableFrom(OneWidgetMeterModel::class.java)) {
                result.putParcelable("meter", this.meter as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(OneWidgetMeterModel::class.java)) {
                result.putSerializable("meter", this.meter as Serializable)
            } else {
                throw UnsupportedOperationException(OneWidgetMeterModel::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
            }
            return result
        }
    }

    companion object {
        fun numberToConfirmation(meter: OneWidgetMeterModel): NavDirections =
            NumberToConfirmation(meter)

        /**
         * Used by the scan button, while numberToConfirmation is used by the next button after it
         * writes the number into the meter.
         */
        fun numberToScan(meter: OneWidgetMeterModel): NavDirections = NumberToScan(meter)
    }
}
