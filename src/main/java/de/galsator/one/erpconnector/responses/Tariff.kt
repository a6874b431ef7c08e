/*
 * Parcels a tariff as two strings, id then name, and rebuilds it in that order through CREATOR.
 * name is force-unwrapped on read, so a null there throws a NullPointerException.
 */
package de.galsator.one.erpconnector.responses

import android.os.Parcel
import android.os.Parcelable

data class Tariff(val id: String?, val name: String) : Parcelable {
    private constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Tariff> {
        override fun createFromParcel(parcel: Parcel): Tariff = Tariff(parcel)
        override fun newArray(size: Int): Array<Tariff?> = arrayOfNulls(size)
    }
}
