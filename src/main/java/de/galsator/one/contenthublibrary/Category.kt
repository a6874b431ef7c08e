/*
 * Parcelable category with an optional id and four strings; createFromParcel reads back in the
 * exact order writeToParcel wrote, so a field added to one side must be added to the other at the
 * same position.
 */
package de.galsator.one.contenthublibrary

import android.os.Parcel
import android.os.Parcelable

data class Category(
    val id: Int? = null,
    val image: String? = null,
    val subTitle: String? = null,
    val name: String? = null,
    val icon: String? = null,
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A leading 1 or 0 marks whether an id follows, since writeInt cannot carry null.
        if (id != null) {
            parcel.writeInt(1)
            parcel.writeInt(id)
        } else {
            parcel.writeInt(0)
        }
        // The order here is image, subTitle, name, icon, matching the constructor order used when
        // reading.
        parcel.writeString(image)
        parcel.writeString(subTitle)
        parcel.writeString(name)
        parcel.writeString(icon)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Category> {
        override fun createFromParcel(parcel: Parcel): Category {
            return Category(
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<Category?> {
            return arrayOfNulls(size)
        }
    }
}
