/*
 * Wraps one step's polyline and parcels it entirely through DirectionsPolyline, so a step takes
 * exactly one string in the parcel.
 */
package de.galsator.endiosone.oneWidgetPublicTransport.data.network.models.responses

import android.os.Parcel
import android.os.Parcelable

data class DirectionsStep(
    val polyline: DirectionsPolyline
) : Parcelable {
    constructor(parcel: Parcel) : this(DirectionsPolyline.createFromParcel(parcel))

    /**
     * The nested polyline is written with flags 0, the same way the other models here write their
     * children.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        polyline.writeToParcel(parcel, 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DirectionsStep> {
        override fun createFromParcel(parcel: Parcel): DirectionsStep {
            return DirectionsStep(parcel)
        }

        override fun newArray(size: Int): Array<DirectionsStep?> {
            return arrayOfNulls(size)
        }
    }
}
