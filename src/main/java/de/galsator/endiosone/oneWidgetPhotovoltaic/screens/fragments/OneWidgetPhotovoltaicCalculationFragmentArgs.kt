/*
 * Carries a calculation model and a place info to a destination as a Bundle, and rebuilds them
 * from one. toBundle writes each value under a fixed key, choosing putParcelable or
 * putSerializable by checking at runtime which interface the value's class implements. fromBundle
 * reads the same keys back, so the key strings in both methods must stay identical. Neither
 * direction returns partial data: an unsupported class throws UnsupportedOperationException, and a
 * missing key or a null value throws IllegalArgumentException.
 */
package de.galsator.endiosone.oneWidgetPhotovoltaic.screens.fragments

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import de.galsator.endiosone.oneWidgetPhotovoltaic.model.OneWidgetPhotovoltaicPlaceInfo
import de.galsator.endiosone.oneWidgetPhotovoltaic.model.calculation.OneWidgetPhotovoltaicCalculation
import java.io.Serializable

/**
 * Both properties are non-null, so every construction path, including fromBundle, must supply real
 * objects for both.
 */
data class OneWidgetPhotovoltaicCalculationFragmentArgs(
    val calculationModel: OneWidgetPhotovoltaicCalculation,
    val placeInfo: OneWidgetPhotovoltaicPlaceInfo
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // Parcelable is tested before Serializable, so a class implementing both is always written
        // with putParcelable.
        if (Parcelable::class.java.isAssignableFrom(OneWidgetPhotovoltaicCalculation::class.java)) {
            result.putParcelable("calculationModel", this.calculationModel as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(OneWidgetPhotovoltaicCalculation::class.java)) {
            result.putSerializable("calculationModel", this.calculationModel as Serializable)
        } else {
            throw UnsupportedOperationException(OneWidgetPhotovoltaicCalculation::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (Parcelable::class.java.isAssignableFrom(OneWidgetPhotovoltaicPlaceInfo::class.java)) {
            result.putParcelable("placeInfo", this.placeInfo as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(OneWidgetPhotovoltaicPlaceInfo::class.java)) {
            result.putSerializable("placeInfo", this.placeInfo as Serializable)
        } else {
            throw UnsupportedOperationException(OneWidgetPhotovoltaicPlaceInfo::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): OneWidgetPhotovoltaicCalculationFragmentArgs {
            // The class loader is set before any read so the Bundle can find this app's model
            // classes when it unparcels the stored values.
            bundle.classLoader = OneWidgetPhotovoltaicCalculationFragmentArgs::class.java.classLoader
            val _arg_calculationModel : OneWidgetPhotovoltaicCalculation?
            if (bundle.containsKey("calculationModel")) {
                if (Parcelable::class.java.isAssignableFrom(OneWidgetPhotovoltaicCalculation::class.java) || Serializable::class.java.isAssignableFrom(OneWidgetPhotovoltaicCalculation::class.java)) {
                    // The cast to a nullable type lets a stored null through to the check below,
                    // while a stored value of some other class fails here with ClassCastException.
                    _arg_calculationModel = bundle.get("calculationModel") as OneWidgetPhotovoltaicCalculation?
                    if (_arg_calculationModel == null) {
                        throw IllegalArgumentException("Argument \"calculationModel\" is marked as non-null but was passed a null value.")
                    }
                } else {
                    throw UnsupportedOperationException(OneWidgetPhotovoltaicCalculation::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"calculationModel\" is missing and does not have an android:defaultValue")
            }
            // placeInfo is read only after calculationModel succeeded, so a bundle missing both
            // keys reports only calculationModel.
            val _arg_placeInfo : OneWidgetPhotovoltaicPlaceInfo?
            if (bundle.containsKey("placeInfo")) {
                if (Parcelable::class.java.isAssignableFrom(OneWidgetPhotovoltaicPlaceInfo::class.java) ||
                        Serializable::class.java.isAssignableFrom(OneWidgetPhotovoltaicPlaceInfo::class.java)) {
                    _arg_placeInfo = bundle.get("placeInfo") as OneWidgetPhotovoltaicPlaceInfo?
                    if (_arg_placeInfo == null) {
                        throw IllegalArgumentException("Argument \"placeInfo\" is marked as non-null but was passed a null value.")
                    }
                } else {
                    throw UnsupportedOperationException(OneWidgetPhotovoltaicPlaceInfo::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"placeInfo\" is missing and does not have an android:defaultValue")
            }
            // Every other branch has thrown by now, so both locals are assigned and smart-cast to
            // non-null.
            return OneWidgetPhotovoltaicCalculationFragmentArgs(_arg_calculationModel, _arg_placeInfo)
        }
    }
}
