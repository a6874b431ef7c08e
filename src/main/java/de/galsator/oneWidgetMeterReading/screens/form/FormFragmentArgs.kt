/*
 * Carries the form screen's navigation arguments, a widgetId and an EntryModel, to and from an
 * Android Bundle under the keys "widgetId" and "entry". toBundle writes both values, and
 * fromBundle reads them back and rejects a bundle that lacks either one or holds a null entry.
 * Both directions check at runtime, through reflection, that EntryModel is Parcelable or
 * Serializable, and they throw UnsupportedOperationException if it is neither.
 */
package de.galsator.oneWidgetMeterReading.screens.form

import android.os.Bundle
import android.os.Parcelable

import androidx.navigation.NavArgs

import de.galsator.oneWidgetMeterReading.tile.EntryModel

import java.io.Serializable

data class FormFragmentArgs(
    val widgetId: Long,
    val entry: EntryModel
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putLong("widgetId", this.widgetId)
        // Parcelable is tested first, so a type that is both is written as Parcelable.
        if (Parcelable::class.java.isAssignableFrom(EntryModel::class.java)) {
            result.putParcelable("entry", this.entry as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(EntryModel::class.java)) {
            result.putSerializable("entry", this.entry as Serializable)
        } else {
            throw UnsupportedOperationException(EntryModel::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): FormFragmentArgs {
            // The bundle gets this class's loader so that a Parcelable or Serializable entry can
            // be rebuilt from the app's own classes.
            bundle.classLoader = FormFragmentArgs::class.java.classLoader
            val __widgetId : Long
            // getLong returns 0 for a missing key, so the key is checked first to keep a missing
            // ID from passing as 0.
            if (bundle.containsKey("widgetId")) {
                __widgetId = bundle.getLong("widgetId")
            } else {
                throw IllegalArgumentException("Required argument \"widgetId\" is missing and does not have an android:defaultValue")
            }
            val __entry : EntryModel?
            if (bundle.containsKey("entry")) {
                if (Parcelable::class.java.isAssignableFrom(EntryModel::class.java) ||
                        Serializable::class.java.isAssignableFrom(EntryModel::class.java)) {
                    // A stored value of another type throws ClassCastException on this cast.
                    __entry = bundle.get("entry") as EntryModel?
                } else {
                    throw UnsupportedOperationException(EntryModel::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A key that is present but holds null is rejected, because entry is non-null.
                if (__entry == null) {
                    throw IllegalArgumentException("Argument \"entry\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"entry\" is missing and does not have an android:defaultValue")
            }
            return FormFragmentArgs(__widgetId, __entry)
        }
    }
}
