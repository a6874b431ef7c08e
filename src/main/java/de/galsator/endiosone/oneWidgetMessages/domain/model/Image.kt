/*
 * Image holds a MIME type, a content string and an optional download link, and implements
 * Parcelable by hand.
 */
package de.galsator.endiosone.oneWidgetMessages.domain.model

import android.os.Parcel
import android.os.Parcelable

data class Image(
    val mimeType: String,
    val content: String,
    val downloadLink: String?,
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The parcel carries no field names, so this write order must match createFromParcel exactly.
     * MessagesModel also calls this to embed an image.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(mimeType)
        parcel.writeString(content)
        parcel.writeString(downloadLink)
    }

    companion object CREATOR : Parcelable.Creator<Image> {
        override fun createFromParcel(parcel: Parcel): Image {
            // The first two reads use !! because both values were written from non-null fields. A
            // null there throws.
            return Image(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<Image?> {
            return arrayOfNulls(size)
        }
    }
}
