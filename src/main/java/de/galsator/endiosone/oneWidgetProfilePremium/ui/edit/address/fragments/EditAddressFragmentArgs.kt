/*
 * Holds the one required navigation argument, an OverviewItem, and turns it into and back from a
 * Bundle under the key "item". Both directions check at runtime whether OverviewItem is Parcelable
 * or Serializable and throw UnsupportedOperationException if it is neither.
 */
package de.galsator.endiosone.oneWidgetProfilePremium.ui.edit.address.fragments

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import de.galsator.endiosone.oneWidgetProfilePremium.ui.overview.adapter.OverviewItem
import java.io.Serializable

data class EditAddressFragmentArgs(
    val item: OverviewItem
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // Parcelable is checked first, so a type that is both is stored as a parcelable.
        if (Parcelable::class.java.isAssignableFrom(OverviewItem::class.java)) {
            result.putParcelable("item", this.item as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(OverviewItem::class.java)) {
            result.putSerializable("item", this.item as Serializable)
        } else {
            throw UnsupportedOperationException(OverviewItem::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): EditAddressFragmentArgs {
            // Sets the class loader so the bundle can rebuild an OverviewItem from its stored
            // form.
            bundle.classLoader = EditAddressFragmentArgs::class.java.classLoader
            val __item : OverviewItem?
            if (bundle.containsKey("item")) {
                // The same type check as toBundle; either kind is read back with a plain get and a
                // cast.
                if (Parcelable::class.java.isAssignableFrom(OverviewItem::class.java) || Serializable::class.java.isAssignableFrom(OverviewItem::class.java)) {
                    __item = bundle.get("item") as OverviewItem?
                } else {
                    throw UnsupportedOperationException(OverviewItem::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A key present with a null value and a missing key each throw their own
                // IllegalArgumentException.
                if (__item == null) {
                    throw IllegalArgumentException("Argument \"item\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"item\" is missing and does not have an android:defaultValue")
            }
            return EditAddressFragmentArgs(__item)
        }
    }
}
