/*
 * Pairs an optional opening and closing OpeningHour under an optional id and moves them through a
 * Parcel. Each nested OpeningHour's own layout follows its presence flag. isClosed treats an entry
 * as closed only when both times are exactly "00:00".
 */
package de.galsator.one.contenthublibrary

import android.os.Parcel
import android.os.Parcelable

data class OpeningHoursItem(
    val id: Int? = null,
    val close: OpeningHour? = null,
    val open: OpeningHour? = null
) : Parcelable {

    /**
     * Uses the non-short-circuit and, so both sides are evaluated; a missing open or close entry,
     * or a null time, makes the result false.
     */
    fun isClosed(): Boolean {
        return (isZero(open) and isZero(close))
    }

    private fun isZero(obj: OpeningHour?): Boolean {
        return obj?.time?.equals("00:00") ?: false
    }

    // Each nullable value is preceded by a presence flag (1 = present, 0 = null).
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (id != null) {
            parcel.writeInt(1)
            parcel.writeInt(id)
        } else {
            parcel.writeInt(0)
        }
        if (close != null) {
            parcel.writeInt(1)
            // Delegates to OpeningHour's layout, which createFromParcel reads back through
            // OpeningHour.CREATOR from the same position.
            close.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        if (open != null) {
            parcel.writeInt(1)
            open.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OpeningHoursItem> {
        override fun createFromParcel(parcel: Parcel): OpeningHoursItem {
            return OpeningHoursItem(if (parcel.readInt() != 0) parcel.readInt() else null,
                if (parcel.readInt() != 0) OpeningHour.CREATOR.createFromParcel(parcel) else null,
                if (parcel.readInt() != 0) OpeningHour.CREATOR.createFromParcel(parcel) else null)
        }

        override fun newArray(size: Int): Array<OpeningHoursItem?> {
            return arrayOfNulls(size)
        }
    }
}
