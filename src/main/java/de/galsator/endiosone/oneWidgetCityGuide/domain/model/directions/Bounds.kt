/*
 * Parcelable box made of two corner coordinates, the northeast and then the southwest corner. Each
 * corner writes and reads its own fields through DirectionLatLng, always in this same order.
 */
package de.galsator.endiosone.oneWidgetCityGuide.domain.model.directions

import android.os.Parcel
import android.os.Parcelable

data class Bounds
(
        val northeast: DirectionLatLng,
        val southwest: DirectionLatLng
) :
        Parcelable {
    companion object CREATOR : Parcelable.Creator<Bounds> {
        override fun createFromParcel(parcel: Parcel): Bounds {
            // Kotlin evaluates arguments left to right, so northeast is read first, in the order
            // writeToParcel wrote it.
            return Bounds(DirectionLatLng.CREATOR.createFromParcel(parcel), DirectionLatLng.CREATOR.createFromParcel(parcel))
        }

        override fun newArray(size: Int): Array<Bounds?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        northeast.writeToParcel(parcel, 0)
        southwest.writeToParcel(parcel, 0)
    }
}
