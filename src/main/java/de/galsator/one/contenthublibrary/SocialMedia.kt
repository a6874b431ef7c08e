/*
 * Holds the title, type and URL of a social media link and lets it travel in an Android Parcel.
 * The companion CREATOR hands the nested Creator to Android, which uses it to rebuild the object.
 */
package de.galsator.one.contenthublibrary

import android.os.Parcel
import android.os.Parcelable

data class SocialMedia(
    val title:String? = null,
    val socialMediaType:String? = null,
    val socialMediaUrl:String? = null
) : Parcelable {

    /**
     * Writes the three strings in the same order that createFromParcel reads them back, so
     * reordering either side would swap fields.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(socialMediaType)
        parcel.writeString(socialMediaUrl)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<SocialMedia> {
        override fun createFromParcel(parcel: Parcel): SocialMedia {
            // Null fields round-trip as null.
            return SocialMedia(
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<SocialMedia?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SocialMedia> = Creator()
    }
}
