/*
 * Holds a meter reading's integer and fraction parts, a double flag and several string
 * identifiers. It is Parcelable: writeToParcel writes each field in declaration order, and the
 * CREATOR companion reads them back in that same order.
 */
package de.galsator.onewidgetpixolus.models

import android.os.Parcel
import android.os.Parcelable

data class OneWidgetMeterModel(
    var meterInteger : Int = 0,
    var fraction : Int = 0,
    var isDouble : Boolean = false,
    var kind : String? = null,
    var customerNumber : String? = null,
    var counterType : String? = null,
    var counterScan : String? = null,
    var counterDoubleScan : String? = null,
    var meterNumber : String? = null
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The write order here must match the read order in createFromParcel exactly. Adding a
        // field means inserting it at the same position in both places, or every later field is
        // read wrongly.
        parcel.writeInt(meterInteger)
        parcel.writeInt(fraction)
        // isDouble is stored as 1 or 0 and restored as true for any non-zero int.
        parcel.writeInt(if (isDouble) 1 else 0)
        parcel.writeString(kind)
        parcel.writeString(customerNumber)
        parcel.writeString(counterType)
        parcel.writeString(counterScan)
        parcel.writeString(counterDoubleScan)
        parcel.writeString(meterNumber)
    }

    companion object CREATOR : Parcelable.Creator<OneWidgetMeterModel> {
        override fun createFromParcel(parcel: Parcel): OneWidgetMeterModel {
            return OneWidgetMeterModel(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt() != 0,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        /**
         * Returns an array of nulls of the requested size, which Parcelable.Creator uses when
         * unparceling typed arrays.
         */
        override fun newArray(size: Int): Array<OneWidgetMeterModel?> {
            return arrayOfNulls(size)
        }
    }

}
