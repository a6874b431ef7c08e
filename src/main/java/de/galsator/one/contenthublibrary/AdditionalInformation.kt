/*
 * Parcelable holder for a single text field, written and read back as one string.
 */
package de.galsator.one.contenthublibrary

import android.os.Parcel
import android.os.Parcelable

data class AdditionalInformation(val textField: String = "") : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(textField)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AdditionalInformation> {
        override fun createFromParcel(parcel: Parcel): AdditionalInformation {
            return AdditionalInformation(
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<AdditionalInformation?> {
            return arrayOfNulls(size)
        }
    }
}
