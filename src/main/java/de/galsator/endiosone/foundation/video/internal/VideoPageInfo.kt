/*
 * Carries a video's URL, playback position and sound state between screens as a Parcelable. The
 * parcel constructor must read the fields in exactly the order writeToParcel writes them.
 */
package de.galsator.endiosone.foundation.video.internal

import android.os.Parcel
import android.os.Parcelable

data class VideoPageInfo(
    val url: String,
    val currentPosition: Long,
    val isSoundOn: Boolean,
) : Parcelable {
    /**
     * A null string reads back as empty, and the Boolean travels as an int, where any nonzero
     * value means true.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readLong(),
        parcel.readInt() != 0) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url)
        parcel.writeLong(currentPosition)
        parcel.writeInt(if (isSoundOn) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<VideoPageInfo> {
        override fun createFromParcel(parcel: Parcel): VideoPageInfo {
            return VideoPageInfo(parcel)
        }

        override fun newArray(size: Int): Array<VideoPageInfo?> {
            return arrayOfNulls(size)
        }
    }
}
