/*
 * Carries the calculation inputs as a Parcelable with the same German JSON keys as the
 * selected-place model. Here roof orientation and pitch are Int, and there is no contract model or
 * distribution channel. writeToParcel and the Parcel constructor must stay in step in this order:
 * two strings, the Boolean as an int, the post code, two ints, then the profile string.
 */
package de.galsator.endiosone.oneWidgetPhotovoltaic.model.calculation

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class OneWidgetPhotovoltaicCalculation(
    @SerializedName("jahresstromverbrauch") val consumption: String,
    @SerializedName("strompreis") val price: String,
    @SerializedName("is_doppelbelegung") val doubleOccupancy: Boolean,
    @SerializedName("plz") val postCode: String,
    @SerializedName("dachausrichtung") val roofOrientation: Int,
    @SerializedName("dachneigung") val roofPitch: Int,
    @SerializedName("verbrauchsprofil") val consumptionProfile: String,
) : Parcelable {
    /**
     * A null string read here throws at the !!. The two readInt calls must line up with the
     * writeInt calls for orientation and pitch.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt() != 0,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(consumption)
        parcel.writeString(price)
        // true is written as 1 and false as 0, and read back with != 0.
        parcel.writeInt(if (doubleOccupancy) 1 else 0)
        parcel.writeString(postCode)
        parcel.writeInt(roofOrientation)
        parcel.writeInt(roofPitch)
        parcel.writeString(consumptionProfile)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OneWidgetPhotovoltaicCalculation> {
        override fun createFromParcel(parcel: Parcel): OneWidgetPhotovoltaicCalculation {
            return OneWidgetPhotovoltaicCalculation(parcel)
        }

        override fun newArray(size: Int): Array<OneWidgetPhotovoltaicCalculation?> {
            return arrayOfNulls(size)
        }
    }
}
