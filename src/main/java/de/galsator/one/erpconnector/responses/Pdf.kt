/*
 * Parcels a PDF reference as four strings, written and read in the same order. mimeType is the
 * only non-null field, so the constructor's !! throws if null arrives there. Invoice embeds this
 * after its presence flag.
 */
package de.galsator.one.erpconnector.responses

import android.os.Parcel
import android.os.Parcelable

data class Pdf(val id: String?, val mimeType: String, val content: String?, val downloadLink: String?) :
    Parcelable {
    private constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(mimeType)
        parcel.writeString(content)
        parcel.writeString(downloadLink)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Pdf> {
        override fun createFromParcel(parcel: Parcel): Pdf = Pdf(parcel)
        override fun newArray(size: Int): Array<Pdf?> = arrayOfNulls(size)
    }
}
