/*
 * Holds one leg of a journey: a start and stop point with names, coordinates, times and delays,
 * plus line, type and optional direction and distance. It is Parcelable so it can be passed
 * between Android components. writeToParcel writes the fields in a fixed order, and
 * Creator.createFromParcel reads them back in that same order. Adding or moving a field means
 * changing both in step.
 */
package de.galsator.endiosone.oneWidgetPublicTransport.data.network.models.responses

import android.os.Parcel
import android.os.Parcelable

data class ConnectionPartModel(
    val startName: String = "",
    val startLatitude: String = "",
    val startLongitude: String = "",
    val startTime: Long = 0L,
    val startDelay: Int = 0,
    val stopName: String = "",
    val stopLatitude: String = "",
    val stopLongitude: String = "",
    val stopTime: Long = 0L,
    val stopDelay: Int = 0,
    val lineName: String = "",
    val direction: String? = null,
    val type: String = "",
    val distance: Int? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(startName)
        parcel.writeString(startLatitude)
        parcel.writeString(startLongitude)
        parcel.writeLong(startTime)
        parcel.writeInt(startDelay)
        parcel.writeString(stopName)
        parcel.writeString(stopLatitude)
        parcel.writeString(stopLongitude)
        parcel.writeLong(stopTime)
        parcel.writeInt(stopDelay)
        parcel.writeString(lineName)
        parcel.writeString(direction)
        parcel.writeString(type)
        // Presence flag followed by the value, only when a distance is set
        val distance = distance
        if (distance != null) {
            parcel.writeInt(1)
            parcel.writeInt(distance)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int = 0

    class Creator : Parcelable.Creator<ConnectionPartModel> {
        /**
         * The !! on each non-null string throws if the parcel holds null where a String is
         * expected; direction is read as nullable. The last read mirrors the presence flag: 1 then
         * 250 yields distance 250, and 0 yields null.
         */
        override fun createFromParcel(parcel: Parcel): ConnectionPartModel = ConnectionPartModel(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readLong(),
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readLong(),
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readString(),
            parcel.readString()!!,
            if (parcel.readInt() != 0) parcel.readInt() else null
        )

        override fun newArray(size: Int): Array<ConnectionPartModel?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ConnectionPartModel> = Creator()
    }
}
