/*
 * Carries a step's encoded polyline as a single string and parcels it as that one string.
 */
package de.galsator.endiosone.oneWidgetPublicTransport.data.network.models.responses

import android.os.Parcel
import android.os.Parcelable

data class DirectionsPolyline(
    val points: String
) : Parcelable {
    /**
     * The !! makes reading throw NullPointerException if the parcel holds a null string at this
     * position, since points is non-nullable.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(points)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DirectionsPolyline> {
        override fun createFromParcel(parcel: Parcel): DirectionsPolyline {
            return DirectionsPolyline(parcel)
        }

        override fun newArray(size: Int): Array<DirectionsPolyline?> {
            return arrayOfNulls(size)
        }
    }
}
