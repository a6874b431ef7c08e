/*
 * Describes one open period with an optional id, start time and end time, and moves it through an
 * Android Parcel. Every field is nullable, so each is written as a flag plus a value, and the
 * creator reads them back in the order id, startTime, endTime.
 */
package de.galsator.one.contenthublibrary

import android.os.Parcel
import android.os.Parcelable

data class OpenPeriodsItem(
    val id: Int? = null,
    val startTime: Long? = null,
    val endTime: Long? = null
) : Parcelable {

    // Each nullable value is preceded by a presence flag (1 = present, 0 = null).
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (id != null) {
            parcel.writeInt(1)
            parcel.writeInt(id)
        } else {
            parcel.writeInt(0)
        }
        if (startTime != null) {
            parcel.writeInt(1)
            parcel.writeLong(startTime)
        } else {
            parcel.writeInt(0)
        }
        if (endTime != null) {
            parcel.writeInt(1)
            parcel.writeLong(endTime)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OpenPeriodsItem> {
        override fun createFromParcel(parcel: Parcel): OpenPeriodsItem {
            // The id is read with readInt and the times with readLong, mirroring the writes;
            // changing a type or the order here would misalign every later read.
            return OpenPeriodsItem(if (parcel.readInt() != 0) parcel.readInt() else null,
                if (parcel.readInt() != 0) parcel.readLong() else null,
                if (parcel.readInt() != 0) parcel.readLong() else null)
        }

        override fun newArray(size: Int): Array<OpenPeriodsItem?> {
            return arrayOfNulls(size)
        }
    }
}
