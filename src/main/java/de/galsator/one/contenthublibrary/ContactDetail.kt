/*
 * Parcelable contact entry of three optional strings, written and read in declaration order:
 * title, contactType, contactInfo.
 */
package de.galsator.one.contenthublibrary

import android.os.Parcel
import android.os.Parcelable

data class ContactDetail(
    val title: String? = null,
    val contactType: String? = null,
    val contactInfo: String? = null,
) : Parcelable{

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // No presence flags: writeString stores null itself and readString returns it, so null
        // fields round-trip.
        parcel.writeString(title)
        parcel.writeString(contactType)
        parcel.writeString(contactInfo)
    }

    /**
     * Zero means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ContactDetail> {
        override fun createFromParcel(parcel: Parcel): ContactDetail {
            return ContactDetail(
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<ContactDetail?> {
            return arrayOfNulls(size)
        }
    }
}
