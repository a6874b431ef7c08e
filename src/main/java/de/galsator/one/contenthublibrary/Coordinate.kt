package de.galsator.one.contenthublibrary

import android.os.Parcel
import android.os.Parcelable

/**
 * Every nullable field gets its own int flag. For example, an id with no latitude or longitude is
 * written as 1, id, 0, 0.
 */
data class Coordinate(
    val id: Int? = null,
    val latitude: Double? = null,
    val longitude: Double? = null,
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (id != null) {
            parcel.writeInt(1) // Indicate that id is not null
            parcel.writeInt(id)
        } else {
            parcel.writeInt(0) // Indicate that id is null
        }

        if (latitude != null) {
            parcel.writeInt(1) // Indicate that latitude is not null
            parcel.writeDouble(latitude)
        } else {
            parcel.writeInt(0) // Indicate that latitude is null
        }

        if (longitude != null) {
            parcel.writeInt(1) // Indicate that longitude is not null
            parcel.writeDouble(longitude)
        } else {
            parcel.writeInt(0) // Indicate that longitude is null
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Coordinate> {
        override fun createFromParcel(parcel: Parcel): Coordinate {
            // Tests the flag for != 0, so only the 0 written for null gives a null field. Reads
            // must follow the write order of id, latitude, longitude.
            return Coordinate(
                if (parcel.readInt() != 0) parcel.readInt() else null,
                if (parcel.readInt() != 0) parcel.readDouble() else null,
                if (parcel.readInt() != 0) parcel.readDouble() else null,
            )
        }

        override fun newArray(size: Int): Array<Coordinate?> {
            return arrayOfNulls(size)
        }
    }
}
