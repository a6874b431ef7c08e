/*
 * Holds an optional media type and URL and copies them through an Android Parcel as two strings in
 * a fixed order.
 */
package de.galsator.one.contenthublibrary

import android.os.Parcel
import android.os.Parcelable

data class MainMedia(
    val mediaType:String? = null,
    val url:String? = null
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(mediaType)
        dest.writeString(url)
    }

    companion object CREATOR : Parcelable.Creator<MainMedia> {
        override fun createFromParcel(source: Parcel): MainMedia {
            // Reads mediaType and then url, matching the write order; writeString and readString
            // carry null themselves, so no presence flag is needed.
            return MainMedia(source.readString(), source.readString())
        }

        override fun newArray(size: Int): Array<MainMedia?> {
            return arrayOfNulls(size)
        }
    }
}
