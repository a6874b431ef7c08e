/*
 * Carries the photo item for the photo detail screen as a navigation argument under the key
 * "photoItem". Both directions check at runtime whether the item class is Parcelable or
 * Serializable and use the matching Bundle call. If the class is neither, they throw
 * UnsupportedOperationException. fromBundle also throws IllegalArgumentException when the key is
 * missing or maps to null.
 */
package de.galsator.endiosone.oneWidgetPhotovoltaic.screens.fragments

import android.os.Bundle
import android.os.Parcelable

import androidx.navigation.NavArgs

import de.galsator.endiosone.oneWidgetPhotovoltaic.model.OneWidgetPhotovoltaicPhotoItem

import java.io.Serializable

data class OneWidgetPhotovoltaicPhotoDetailFragmentArgs(
    val photoItem: OneWidgetPhotovoltaicPhotoItem
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // Parcelable is checked first, so a class that implements both interfaces is written as a
        // Parcelable.
        if (Parcelable::class.java.isAssignableFrom(OneWidgetPhotovoltaicPhotoItem::class.java)) {
            result.putParcelable("photoItem", this.photoItem as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(OneWidgetPhotovoltaicPhotoItem::class.java)) {
            result.putSerializable("photoItem", this.photoItem as Serializable)
        } else {
            throw UnsupportedOperationException(OneWidgetPhotovoltaicPhotoItem::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): OneWidgetPhotovoltaicPhotoDetailFragmentArgs {
            bundle.classLoader = OneWidgetPhotovoltaicPhotoDetailFragmentArgs::class.java.classLoader
            val __photoItem : OneWidgetPhotovoltaicPhotoItem?
            if (bundle.containsKey("photoItem")) {
                if (Parcelable::class.java.isAssignableFrom(OneWidgetPhotovoltaicPhotoItem::class.java) ||
                        Serializable::class.java.isAssignableFrom(OneWidgetPhotovoltaicPhotoItem::class.java)) {
                    // Bundle.get returns the stored value whichever way it was put, so one cast
                    // serves both kinds. A value of another type makes the cast throw
                    // ClassCastException.
                    __photoItem = bundle.get("photoItem") as OneWidgetPhotovoltaicPhotoItem?
                    if (__photoItem == null) {
                        throw IllegalArgumentException("Argument \"photoItem\" is marked as non-null but was passed a null value.")
                    }
                } else {
                    throw UnsupportedOperationException(OneWidgetPhotovoltaicPhotoItem::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"photoItem\" is missing and does not have an android:defaultValue")
            }
            return OneWidgetPhotovoltaicPhotoDetailFragmentArgs(__photoItem)
        }
    }
}
