/*
 * Parcelable address with optional id, city, street and postal code; the parcel holds an id
 * presence flag, then the three strings, and reading must follow that exact order.
 */
package de.galsator.one.contenthublibrary

import android.os.Parcel
import android.os.Parcelable

data class Address(
    val id: Int? = null,
    val city: String? = null,
    val street: String? = null,
    val postalCode: String? = null,
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Example: id 3 writes 1, 3, then city, street and postalCode; a null id writes only 0
        // before them.
        if (id != null) {
            parcel.writeInt(1)
            parcel.writeInt(id)
        } else {
            parcel.writeInt(0)
        }
        // writeString handles null itself, so the strings need no flag.
        parcel.writeString(city)
        parcel.writeString(street)
        parcel.writeString(postalCode)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Address> {
        override fun createFromParcel(parcel: Parcel): Address {
            return Address(
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<Address?> {
            return arrayOfNulls(size)
        }
    }
}
