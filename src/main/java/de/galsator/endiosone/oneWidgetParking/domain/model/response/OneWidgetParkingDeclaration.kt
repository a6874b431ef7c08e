/*
 * Holds a text/value pair that Gson fills from the "text" and "value" JSON keys, and lets it cross
 * an Android Parcel as two strings. writeToParcel and Creator.createFromParcel must handle those
 * strings in the same order.
 */
package de.galsator.endiosone.oneWidgetParking.domain.model.response

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class OneWidgetParkingDeclaration(@SerializedName("text") val text: String = "",
                                       @SerializedName("value") val value: String = "") : Parcelable {

    override fun describeContents() = 0

    /**
     * Writes text before value. createFromParcel reads them back by position, so reordering either
     * side silently swaps the two fields.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(text)
        writeString(value)
    }

    class Creator : Parcelable.Creator<OneWidgetParkingDeclaration> {
        override fun createFromParcel(source: Parcel): OneWidgetParkingDeclaration = OneWidgetParkingDeclaration(
                source.readString()!!,
                source.readString()!!
        )
        override fun newArray(size: Int): Array<OneWidgetParkingDeclaration?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OneWidgetParkingDeclaration> = Creator()
    }
}
