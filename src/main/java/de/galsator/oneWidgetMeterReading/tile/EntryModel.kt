/*
 * Holds one entry's title and optional email and carries them through a Parcel, so it can be
 * passed between Android components.
 */
package de.galsator.oneWidgetMeterReading.tile

import android.os.Parcel
import android.os.Parcelable

data class EntryModel(
    val title: String?,
    val email: String?,
) : Parcelable {

    /**
     * Reads title first, then email, matching the write order in writeToParcel; changing either
     * order would swap the two fields.
     */
    constructor(parcel: Parcel) : this(parcel.readString(), parcel.readString())

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeString(email)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<EntryModel> {
        override fun createFromParcel(parcel: Parcel): EntryModel {
            return EntryModel(parcel)
        }

        override fun newArray(size: Int): Array<EntryModel?> {
            return arrayOfNulls(size)
        }
    }

}
