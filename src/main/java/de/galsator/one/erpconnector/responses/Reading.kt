/*
 * Parcels one reading as an optional id, a Long date and two Doubles, rebuilt in exactly the order
 * writeToParcel emits them. Meter writes lists of these, each behind a count.
 */
package de.galsator.one.erpconnector.responses

import android.os.Parcel
import android.os.Parcelable

data class Reading(val id: String?, val readingDate: Long, val readingValue: Double, val consumption: Double) :
    Parcelable {
    /**
     * No field is force-unwrapped, so a null id round-trips as null.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readLong(),
        parcel.readDouble(),
        parcel.readDouble()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeLong(readingDate)
        parcel.writeDouble(readingValue)
        parcel.writeDouble(consumption)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Reading> {
        override fun createFromParcel(parcel: Parcel): Reading = Reading(parcel)
        override fun newArray(size: Int): Array<Reading?> = arrayOfNulls(size)
    }
}
