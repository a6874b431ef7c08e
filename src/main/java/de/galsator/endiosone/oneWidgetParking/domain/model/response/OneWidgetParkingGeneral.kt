/*
 * Holds a key/value pair that Gson fills from the "key" and "value" JSON keys, and carries it
 * across an Android Parcel as two strings.
 */
package de.galsator.endiosone.oneWidgetParking.domain.model.response

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class OneWidgetParkingGeneral(@SerializedName("key") val key: String = "",
                                   @SerializedName("value") val value: String = "") : Parcelable {

    override fun describeContents() = 0

    /**
     * Writes key before value, and the Creator reads the two strings in that order. Both
     * properties are non-null, so the !! on each read matches what was written.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(key)
        writeString(value)
    }

    class Creator : Parcelable.Creator<OneWidgetParkingGeneral> {
        override fun createFromParcel(source: Parcel): OneWidgetParkingGeneral = OneWidgetParkingGeneral(
                source.readString()!!,
                source.readString()!!
        )
        override fun newArray(size: Int): Array<OneWidgetParkingGeneral?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OneWidgetParkingGeneral> = Creator()
    }
}
