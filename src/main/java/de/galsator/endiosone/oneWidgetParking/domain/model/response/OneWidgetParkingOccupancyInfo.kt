/*
 * Describes one parking occupancy snapshot that Gson fills from JSON, plus a list of per-type
 * detail records. Gson maps "livedata" to hasActualData, and the other properties use their own
 * names. writeToParcel flattens everything into one Parcel stream. Creator.createFromParcel
 * rebuilds it by reading the same values in the same order, and hands each list element to
 * OneWidgetParkingOccupancyInfoDetail's CREATOR.
 */
package de.galsator.endiosone.oneWidgetParking.domain.model.response

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class OneWidgetParkingOccupancyInfo(val status: String = "",
                                         val occupancy: String = "",
                                         val totalAvailable: Int = 0,
                                         val currentlyAvailable: Int = 0,
                                         val trend: String = "",
                                         @SerializedName("livedata") val hasActualData: Boolean = false,
                                         val detail:List<OneWidgetParkingOccupancyInfoDetail> = emptyList()): Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(status)
        writeString(occupancy)
        writeInt(totalAvailable)
        writeInt(currentlyAvailable)
        writeString(trend)
        // The boolean is stored as an int, 1 or 0, and the reader treats any nonzero int as true.
        writeInt((if (hasActualData) 1 else 0))
        // The count comes before the elements so the reader knows how many to read. For example,
        // two details are written as the int 2 followed by two records of one string and three
        // ints each.
        writeInt((detail.size))
        // Details are written inline, without class names
        detail.forEach { it.writeToParcel(this, 0) }
    }

    class Creator : Parcelable.Creator<OneWidgetParkingOccupancyInfo?> {
        override fun createFromParcel(source: Parcel): OneWidgetParkingOccupancyInfo = OneWidgetParkingOccupancyInfo(
                source.readString()!!,
                source.readString()!!,
                source.readInt(),
                source.readInt(),
                source.readString()!!,
                source.readInt() != 0,
                source.readInt().let { size ->
                    ArrayList<OneWidgetParkingOccupancyInfoDetail>(size).apply {
                        for (i in 0 until size) {
                            add(OneWidgetParkingOccupancyInfoDetail.CREATOR.createFromParcel(source))
                        }
                    }
                }
        )
        override fun newArray(size: Int): Array<OneWidgetParkingOccupancyInfo?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OneWidgetParkingOccupancyInfo?> = Creator()
    }
}
