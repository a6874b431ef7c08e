/*
 * Parcels a route's bounding box as two corner points. Each corner delegates to DirectionsLatLng,
 * so the box takes four doubles in the parcel: northeast lat and lng, then southwest lat and lng.
 */
package de.galsator.endiosone.oneWidgetPublicTransport.data.network.models.responses

import android.os.Parcel
import android.os.Parcelable

data class DirectionsBounds(
    val northeast: DirectionsLatLng,
    val southwest: DirectionsLatLng
) : Parcelable {
    /**
     * Corners are read in the same order writeToParcel writes them; swapping the two reads would
     * exchange northeast and southwest without any error.
     */
    constructor(parcel: Parcel) : this(
        DirectionsLatLng.createFromParcel(parcel),
        DirectionsLatLng.createFromParcel(parcel)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        northeast.writeToParcel(parcel, 0)
        southwest.writeToParcel(parcel, 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DirectionsBounds> {
        override fun createFromParcel(parcel: Parcel): DirectionsBounds {
            return DirectionsBounds(parcel)
        }

        override fun newArray(size: Int): Array<DirectionsBounds?> {
            return arrayOfNulls(size)
        }
    }
}
