/*
 * Carries an optional start and end time as Longs and moves them through an Android Parcel and
 * back. writeToParcel and createFromParcel must keep the same field order, because the Parcel
 * holds no field names.
 */
package de.galsator.one.contenthublibrary

import android.os.Parcel
import android.os.Parcelable

data class Date(
    val startTime: Long?,
    val endTime: Long?
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    // Each nullable value is preceded by a presence flag (1 = present, 0 = null).
    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (startTime != null) {
            dest.writeInt(1)
            dest.writeLong(startTime)
        } else {
            dest.writeInt(0)
        }
        if (endTime != null) {
            dest.writeInt(1)
            dest.writeLong(endTime)
        } else {
            dest.writeInt(0)
        }
    }

    companion object CREATOR : Parcelable.Creator<Date> {
        override fun createFromParcel(source: Parcel): Date {
            // Kotlin evaluates arguments left to right, so the start flag and value are read
            // before the end's; a zero flag means no Long follows and that field becomes null.
            return Date(if (source.readInt() != 0) source.readLong() else null,
                if (source.readInt() != 0) source.readLong() else null)
        }

        override fun newArray(size: Int): Array<Date?> {
            return arrayOfNulls(size)
        }
    }
}
