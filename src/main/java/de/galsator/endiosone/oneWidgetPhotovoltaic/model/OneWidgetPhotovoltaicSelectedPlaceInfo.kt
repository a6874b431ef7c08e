/*
 * Holds the place and consumption inputs as a Gson-mapped record with German JSON keys, and lets
 * Android pass it between components as a Parcelable. writeToParcel writes the nine fields in
 * declaration order. The Parcel constructor, reached through CREATOR.createFromParcel, reads them
 * back in that same order, so adding or reordering a field means changing both sides together.
 * Roof orientation and pitch are strings here, and contract model and distribution channel take
 * defaults when a Kotlin caller omits them.
 */
package de.galsator.endiosone.oneWidgetPhotovoltaic.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class OneWidgetPhotovoltaicSelectedPlaceInfo(
    @SerializedName("jahresstromverbrauch") var consumption: String,
    @SerializedName("strompreis") var price: String,
    @SerializedName("is_doppelbelegung") var doubleOccupancy: Boolean,
    @SerializedName("plz") var postCode: String,
    @SerializedName("dachausrichtung") var roofOrientation: String,
    @SerializedName("dachneigung") var roofPitch: String,
    @SerializedName("verbrauchsprofil") var consumptionProfile: String,
    @SerializedName("vertragsmodell") var contractModel: Int = 1,
    @SerializedName("vertriebskanal") var distributionChannel: String = "stappy"
    ) : Parcelable {
    /**
     * Reads in exactly the order writeToParcel writes. Each !! turns a null string in the parcel
     * into a NullPointerException instead of a null field.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt() != 0,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(consumption)
        parcel.writeString(price)
        // Stores the Boolean as an int, 1 for true and 0 for false. The constructor reads it back
        // with != 0, so any nonzero value becomes true.
        parcel.writeInt(if (doubleOccupancy) 1 else 0)
        parcel.writeString(postCode)
        parcel.writeString(roofOrientation)
        parcel.writeString(roofPitch)
        parcel.writeString(consumptionProfile)
        parcel.writeInt(contractModel)
        parcel.writeString(distributionChannel)
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OneWidgetPhotovoltaicSelectedPlaceInfo> {
        override fun createFromParcel(parcel: Parcel): OneWidgetPhotovoltaicSelectedPlaceInfo {
            return OneWidgetPhotovoltaicSelectedPlaceInfo(parcel)
        }

        /**
         * All slots of the array start as null.
         */
        override fun newArray(size: Int): Array<OneWidgetPhotovoltaicSelectedPlaceInfo?> {
            return arrayOfNulls(size)
        }
    }
}
