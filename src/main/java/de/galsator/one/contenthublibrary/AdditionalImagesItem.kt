/*
 * Parcelable image entry with an optional id and image string; writeToParcel and createFromParcel
 * must keep the same field order.
 */
package de.galsator.one.contenthublibrary

import android.os.Parcel
import android.os.Parcelable

data class AdditionalImagesItem(
    val id: Int? = null,
    val image: String? = null,
    ) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A nullable Int gets a presence flag: id 5 writes 1 then 5, while null writes just 0.
        if (id != null) {
            parcel.writeInt(1)
            parcel.writeInt(id)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(image)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AdditionalImagesItem> {
        override fun createFromParcel(parcel: Parcel): AdditionalImagesItem {
            return AdditionalImagesItem(
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<AdditionalImagesItem?> {
            return arrayOfNulls(size)
        }
    }
}
