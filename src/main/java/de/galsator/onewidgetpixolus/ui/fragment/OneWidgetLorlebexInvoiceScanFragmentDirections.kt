/*
 * Builds the scanToTypes navigation action, which carries one OneWidgetMeterModel to the next
 * destination. The companion factory hides the private ScanToTypes class behind the NavDirections
 * interface. Navigation reads the action id and calls getArguments, which builds a new Bundle on
 * each call.
 */
package de.galsator.onewidgetpixolus.ui.fragment

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import de.galsator.onewidgetpixolus.R
import de.galsator.onewidgetpixolus.models.OneWidgetMeterModel
import java.io.Serializable

class OneWidgetLorlebexInvoiceScanFragmentDirections private constructor() {
    /**
     * Stores the meter under "meter" with the same Parcelable-before-Serializable order as
     * OneWidgetLorlebexConfirmationFragmentArgs.toBundle.
     */
    private data class ScanToTypes(
        val meter: OneWidgetMeterModel
    ) : NavDirections {
        /**
         * Must name an action reachable from the current destination in the graph, or navigate
         * rejects it.
         */
        override fun getActionId(): Int = R.id.scanToTypes

        @Suppress("CAST_NEVER_SUCCEEDS")
        override fun getArguments(): Bundle {
            val result = Bundle()
            if (Parcelable::class.java.isAssignableFrom(OneWidgetMeterModel::class.java)) {
                result.putParcelable("meter", this.meter as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(OneWidgetMeterModel::class.java)) {
                result.putSerializable("meter", this.meter as Serializable)
            } else {
                // Thrown when the Bundle is built in getArguments during navigation, not when
                // scanToTypes is called.
                throw UnsupportedOperationException(OneWidgetMeterModel::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
            }
            return result
        }
    }

    companion object {
        /**
         * Returns the interface type, so callers see only the action id and arguments.
         */
        fun scanToTypes(meter: OneWidgetMeterModel): NavDirections = ScanToTypes(meter)

    }
}
