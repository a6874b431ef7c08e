/*
 * MessagesModel describes one message entry: text, a timestamp, an optional image and bitmap, and
 * grouping data. It implements Parcelable by hand. Each nullable nested object is written after an
 * int flag, 1 for present and 0 for absent, so the reader knows whether that object's fields
 * follow.
 */
package de.galsator.endiosone.oneWidgetMessages.domain.model

import android.graphics.Bitmap
import android.os.Parcel
import android.os.Parcelable

data class MessagesModel(
    val title: String = "",
    val body: String = "",
    val date: Long = 0L,
    val image: Image? = null,
    val bitmap: Bitmap? = null,
    val headerTitle: String = "",
    val isFirstInGroup: Boolean = false
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(body)
        parcel.writeLong(date)
        // Image's own writer has no marker for a missing object, so this flag tells the reader
        // whether to parse one.
        if (image != null) {
            parcel.writeInt(1)
            image.writeToParcel(parcel, 0)
        } else parcel.writeInt(0)
        if (bitmap != null) {
            parcel.writeInt(1)
            bitmap.writeToParcel(parcel, 0)
        } else parcel.writeInt(0)
        parcel.writeString(headerTitle)
        parcel.writeInt(if(isFirstInGroup) 1 else 0)

    }

    companion object CREATOR : Parcelable.Creator<MessagesModel> {
        override fun createFromParcel(parcel: Parcel): MessagesModel {
            // Fields are read in exactly the write order. For example, a message without image or
            // bitmap reads title, body, date, 0, 0, headerTitle, then the group flag.
            return MessagesModel(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readLong(),
                if (parcel.readInt() != 0) Image.CREATOR.createFromParcel(parcel)
                else null,
                if (parcel.readInt() != 0) Bitmap.CREATOR.createFromParcel(parcel)
                else null,
                parcel.readString()!!,
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<MessagesModel?> {
            return arrayOfNulls(size)
        }
    }
}
