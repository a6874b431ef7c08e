/*
 * Gives the space counts (total, occupied, free) for one parking type, filled by Gson from the
 * matching JSON keys and parcelled as one string followed by three ints.
 * OneWidgetParkingOccupancyInfo writes and reads this same layout inline within its own parcel, so
 * its reader depends on this exact order.
 */
package de.galsator.endiosone.oneWidgetParking.domain.model.response

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class OneWidgetParkingOccupancyInfoDetail(@SerializedName("type") val type: String = "",
                                               @SerializedName("total") val total: Int = 0,
                                               @SerializedName("occupied") val occupied: Int = 0,
                                               @SerializedName("free") val free: Int = 0) : Parcelable {

    override fun describeContents() = 0

    /**
     * Writes no length or class marker, so any reader must already know the record type and
     * consume exactly these four values.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(type)
        writeInt(total)
        writeInt(occupied)
        writeInt(free)
    }

    class Creator : Parcelable.Creator<OneWidgetParkingOccupancyInfoDetail> {
        override fun createFromParcel(source: Parcel): OneWidgetParkingOccupancyInfoDetail = OneWidgetParkingOccupancyInfoDetail(
                source.readString()!!,
                source.readInt(),
                source.readInt(),
                source.readInt()
        )
        override fun newArray(size: Int): Array<OneWidgetParkingOccupancyInfoDetail?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OneWidgetParkingOccupancyInfoDetail> = Creator()
    }
}
