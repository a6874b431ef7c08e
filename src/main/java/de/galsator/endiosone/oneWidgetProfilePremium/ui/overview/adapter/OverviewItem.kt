/*
 * Holds the data for one row, used by both adapters and passed as a navigation argument through
 * hand-written Parcelable code. value and error are var, so the edit adapter can change them in
 * place. writeToParcel and createFromParcel must read and write the fields in the same order.
 */
package de.galsator.endiosone.oneWidgetProfilePremium.ui.overview.adapter

import android.os.Parcel
import android.os.Parcelable

data class OverviewItem(
    val icon: String,
    val listType: String,
    val type: String?,
    val hint: String,
    var value: String,
    val editVisibility: Int,
    val id: String? = null,
    var error: String? = null
) : Parcelable {

    /**
     * Fields are written in constructor order; the nullable type, id and error may be written as
     * null strings.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(icon)
        parcel.writeString(listType)
        parcel.writeString(type)
        parcel.writeString(hint)
        parcel.writeString(value)
        parcel.writeInt(editVisibility)
        parcel.writeString(id)
        parcel.writeString(error)
    }

    /**
     * 0 means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<OverviewItem> {
        override fun createFromParcel(parcel: Parcel): OverviewItem {
            // The !! reads match the non-null constructor fields; a parcel holding null there
            // throws NullPointerException.
            return OverviewItem(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<OverviewItem?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OverviewItem> = Creator()
    }
}
