/*
 * Models a place with an optional id, address, coordinate and name, and moves it through a Parcel.
 * The nested Address and Coordinate data are written inline in the same Parcel. The creator reads
 * the fields in the write order: id, address, coordinate, name.
 */
package de.galsator.one.contenthublibrary

import android.os.Parcel
import android.os.Parcelable

data class Place(
    val id: Int? = null,
    val address: Address? = null,
    val coordinate: Coordinate? = null,
    val name: String? = null
) : Parcelable {

    // Each nullable value except the name is preceded by a presence flag (1 = present, 0 = null).
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (id != null) {
            parcel.writeInt(1)
            parcel.writeInt(id)
        } else {
            parcel.writeInt(0)
        }
        if (address != null) {
            parcel.writeInt(1)
            address.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        if (coordinate != null) {
            parcel.writeInt(1)
            coordinate.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        // The name goes last without a flag because writeString carries null itself.
        parcel.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Place> {
        override fun createFromParcel(parcel: Parcel): Place {
            // Each flag must be read before the nested creator runs, since the Address and
            // Coordinate creators read directly from the current parcel position.
            return Place(if (parcel.readInt() != 0) parcel.readInt() else null,
                if (parcel.readInt() != 0) Address.CREATOR.createFromParcel(parcel) else null,
                if (parcel.readInt() != 0) Coordinate.CREATOR.createFromParcel(parcel) else null,
                parcel.readString())
        }

        override fun newArray(size: Int): Array<Place?> {
            return arrayOfNulls(size)
        }
    }
}
