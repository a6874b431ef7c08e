/*
 * Describes one selectable category, parsed by Gson and carried through Android Parcels, with
 * nested subcategories of the same type. writeToParcel writes four strings, then the optional id
 * behind a presence flag, then a child count followed by each child recursively.
 * Creator.createFromParcel reads the same fields back in exactly that order, so the two must
 * change together.
 */
package de.galsator.onewidgetcontent.models.categories

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class OneWidgetContentSelectItem(
    @SerializedName("image")
    val image: String? = null,
    @SerializedName("subTitle")
    val subTitle: String? = null,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("icon")
    val icon: String? = null,
    @SerializedName("id")
    val id: Int? = null,
    @SerializedName("subCategories")
    val subCategories: MutableList<OneWidgetContentSelectItem> = mutableListOf()
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(this.image)
        parcel.writeString(this.subTitle)
        parcel.writeString(this.name)
        parcel.writeString(this.icon)
        // presence flag for the nullable id
        if (this.id != null) {
            // After flag 1 the value follows, so id 7 writes ints 1, 7, while a null id writes
            // only 0.
            parcel.writeInt(1); parcel.writeInt(this.id)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeInt(this.subCategories.size)
        // Each child writes its own count and children, so deeper trees are nested inline.
        this.subCategories.forEach { it.writeToParcel(parcel, 0) }
    }

    class Creator : Parcelable.Creator<OneWidgetContentSelectItem> {
        override fun createFromParcel(parcel: Parcel): OneWidgetContentSelectItem {
            val image = parcel.readString()
            val subTitle = parcel.readString()
            val name = parcel.readString()
            val icon = parcel.readString()
            val id = if (parcel.readInt() != 0) parcel.readInt() else null
            // The count read next bounds the loop, and each parsed child consumes its own nested
            // fields from the parcel.
            val subCategories = mutableListOf<OneWidgetContentSelectItem>()
            (0 until parcel.readInt()).forEach { subCategories.add(CREATOR.createFromParcel(parcel)) }
            return OneWidgetContentSelectItem(
                image = image,
                name = name,
                subTitle = subTitle,
                icon = icon,
                id = id,
                subCategories = subCategories
            )
        }

        override fun newArray(size: Int): Array<OneWidgetContentSelectItem?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OneWidgetContentSelectItem> = Creator()
    }
}
