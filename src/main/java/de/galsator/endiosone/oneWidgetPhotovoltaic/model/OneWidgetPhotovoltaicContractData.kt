/*
 * Holds nullable contact fields and makes them Parcelable by hand. writeToParcel and CREATOR must
 * process the fields in the same fixed order. Every field is a nullable string except the post
 * code, which is written as an int after a presence flag.
 */
package de.galsator.endiosone.oneWidgetPhotovoltaic.model

import android.os.Parcel
import android.os.Parcelable

internal data class OneWidgetPhotovoltaicContractData(
    var name: String?,
    var surname: String?,
    var address: String?,
    var streetNumber: String?,
    var postCode: Int?,
    var city: String?,
    var phoneNumber: String?,
    var email: String?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(surname)
        parcel.writeString(address)
        parcel.writeString(streetNumber)
        // a presence flag precedes the post code; absent post codes are written as a single 0
        val postCode = postCode
        if (postCode != null) {
            parcel.writeInt(1)
            parcel.writeInt(postCode)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(city)
        parcel.writeString(phoneNumber)
        parcel.writeString(email)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<OneWidgetPhotovoltaicContractData> {
            // The reads mirror writeToParcel exactly. For example, a null post code was written as
            // 0, so the reader reads 0, yields null, and does not consume a second int, while
            // 12345 was written as 1 then 12345.
            override fun createFromParcel(source: Parcel): OneWidgetPhotovoltaicContractData =
                OneWidgetPhotovoltaicContractData(
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    if (source.readInt() != 0) source.readInt() else null,
                    source.readString(),
                    source.readString(),
                    source.readString()
                )
            override fun newArray(size: Int): Array<OneWidgetPhotovoltaicContractData?> = arrayOfNulls(size)
        }
    }
}
