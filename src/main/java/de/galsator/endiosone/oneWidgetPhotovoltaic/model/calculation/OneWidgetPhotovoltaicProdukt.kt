/*
 * Carries two Ints and a name String through an Android Parcel, and the write and read order must
 * match.
 */
package de.galsator.endiosone.oneWidgetPhotovoltaic.model.calculation

import android.os.Parcel
import android.os.Parcelable

data class OneWidgetPhotovoltaicProdukt(
    val id  : Int,
    val name: String,
    val uid : Int,
) : Parcelable {

    /**
     * The order is id, name, uid. Swapping the two Ints on one side would still read without error
     * but would silently exchange id and uid.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
        parcel.writeInt(uid)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OneWidgetPhotovoltaicProdukt> {
        /**
         * The !! throws if name was read back as null.
         */
        override fun createFromParcel(parcel: Parcel): OneWidgetPhotovoltaicProdukt {
            return OneWidgetPhotovoltaicProdukt(
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<OneWidgetPhotovoltaicProdukt?> {
            return arrayOfNulls(size)
        }
    }
}
