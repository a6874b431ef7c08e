/*
 * Describes the single navigation action from the types screen to the meter scan screen. It pairs
 * the action id with a Bundle holding the meter.
 */
package de.galsator.onewidgetpixolus.ui.fragment

import android.os.Bundle
import android.os.Parcelable

import androidx.navigation.NavDirections

import de.galsator.onewidgetpixolus.R
import de.galsator.onewidgetpixolus.models.OneWidgetMeterModel

import java.io.Serializable

/**
 * The private constructor means callers use only the companion factory.
 */
class OneWidgetLorlebexTypesFragmentDirections private constructor() {
    private data class TypesToMeterScan(
        val meter: OneWidgetMeterModel
    ) : NavDirections {
        override fun getActionId(): Int = R.id.typesToMeterScan

        /**
         * Uses the same "meter" key and the same Parcelable-before-Serializable order as
         * OneWidgetLorlebexTypesFragmentArgs.toBundle, and throws when the model class implements
         * neither interface.
         */
        override fun getArguments(): Bundle {
            val result = Bundle()
            if (Parcelable::class.java.isAssignableFrom(OneWidgetMeterModel::class.java)) {
                result.putParcelable("meter", this.meter as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(OneWidgetMeterModel::class.java)) {
                result.putSerializable("meter", this.meter as Serializable)
            } else {
                throw UnsupportedOperationException(OneWidgetMeterModel::class.java.name
                    + " must implement Parcelable or Serializable or must be an Enum.")
            }
            return result
        }
    }

    companion object {
        /**
         * Wraps the meter in a new NavDirections. The Bundle is built only when getArguments is
         * called.
         */
        fun typesToMeterScan(meter: OneWidgetMeterModel): NavDirections =
                TypesToMeterScan(meter)
    }
}
