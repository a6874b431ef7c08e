/*
 * Carries a meter and its readings for two periods across Parcel boundaries, with writeToParcel
 * and the private constructor agreeing on field order. Each Reading list is written as a count
 * followed by that many entries. previousYear always comes before currentYear on both sides, so
 * reordering one side alone would assign readings to the wrong period.
 */
package de.galsator.one.erpconnector.responses

import android.os.Parcel
import android.os.Parcelable

data class Meter(
    val id: String?,
    val meterNumber: String,
    val meterWorkId: String,
    val registrationId: String?,
    val predictedConsumption: Double,
    val previousYear: List<Reading> = listOf(),
    val currentYear: List<Reading> = listOf(),
    val type: String?
) : Parcelable {
    /**
     * meterNumber and meterWorkId are force-unwrapped, so a null in either throws on read.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString(),
        parcel.readDouble(),
        mutableListOf<Reading>().apply {
            // The first count belongs to previousYear; counts 3 then 0 read three readings, then
            // none for currentYear.
            val size = parcel.readInt()
            for (i in 0 until size) {
                add(Reading.CREATOR.createFromParcel(parcel))
            }
        },
        mutableListOf<Reading>().apply {
            val size = parcel.readInt()
            for (i in 0 until size) {
                add(Reading.CREATOR.createFromParcel(parcel))
            }
        },
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(meterNumber)
        parcel.writeString(meterWorkId)
        parcel.writeString(registrationId)
        parcel.writeDouble(predictedConsumption)
        parcel.writeInt(previousYear.size)
        for (reading in previousYear) {
            reading.writeToParcel(parcel, 0)
        }
        parcel.writeInt(currentYear.size)
        for (reading in currentYear) {
            reading.writeToParcel(parcel, 0)
        }
        // type is written last, after both lists, matching the constructor's final readString.
        parcel.writeString(type)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Meter> {
        override fun createFromParcel(parcel: Parcel): Meter = Meter(parcel)
        override fun newArray(size: Int): Array<Meter?> = arrayOfNulls(size)
    }
}
