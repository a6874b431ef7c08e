/*
 * Describes one connection and makes it Parcelable: start and stop times, a duration text, an
 * interchange count, type labels and its parts. writeToParcel writes the fields in declaration
 * order, and the parcel constructor reads them back in that same order, so a change on one side
 * must be mirrored on the other. Parts are nested: each ConnectionPartModel writes itself, and
 * reading rebuilds each one through its CREATOR.
 */
package de.galsator.endiosone.oneWidgetPublicTransport.data.network.models.responses

import android.os.Parcel
import android.os.Parcelable

data class ConnectionModel (
    val startTime: Long = 0,
    val stopTime: Long = 0,
    val duration: String = "",
    val interchanges: Int = 0,
    val types: List<String> =  emptyList(),
    val parts: List<ConnectionPartModel> = emptyList()
): Parcelable {
    /**
     * The !! calls throw if the parcel holds null where the duration or the types list is
     * expected.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readLong(),
        parcel.readString()!!,
        parcel.readInt(),
        parcel.createStringArrayList()!!,
        // the part count is written once, followed by the parts
        parcel.readInt().let { size ->
            ArrayList<ConnectionPartModel>(size).apply {
                (0 until size).mapTo(this) { ConnectionPartModel.CREATOR.createFromParcel(parcel) }
            }
        }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(startTime)
        parcel.writeLong(stopTime)
        parcel.writeString(duration)
        parcel.writeInt(interchanges)
        parcel.writeStringList(types)
        // The count goes first so the reader knows how many parts to rebuild; two parts, for
        // example, write 2 and then each part's fields in turn.
        parcel.writeInt(parts.size)
        parts.forEach { it.writeToParcel(parcel, 0) }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ConnectionModel> {
        override fun createFromParcel(parcel: Parcel): ConnectionModel {
            return ConnectionModel(parcel)
        }

        override fun newArray(size: Int): Array<ConnectionModel?> {
            return arrayOfNulls(size)
        }
    }

}
