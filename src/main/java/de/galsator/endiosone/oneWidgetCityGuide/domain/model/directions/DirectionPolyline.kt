/*
 * Parcelable wrapper around the points string of a polyline. The string is stored as a single
 * entry in the Parcel.
 */
package de.galsator.endiosone.oneWidgetCityGuide.domain.model.directions

import android.os.Parcel
import android.os.Parcelable

data class DirectionPolyline
    (
        val points: String
) :
        Parcelable {
    companion object CREATOR : Parcelable.Creator<DirectionPolyline> {
        override fun createFromParcel(parcel: Parcel): DirectionPolyline {
            // The !! throws NullPointerException if the string read back from the parcel is null.
            return DirectionPolyline(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<DirectionPolyline?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(points)
    }
}
