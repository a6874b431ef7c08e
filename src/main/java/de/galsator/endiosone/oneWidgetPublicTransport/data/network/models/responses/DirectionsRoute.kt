/*
 * Groups a route's bounds with its legs. Parcelling nests: the bounds write four doubles, then an
 * int leg count, then each leg with its own step count and steps.
 */
package de.galsator.endiosone.oneWidgetPublicTransport.data.network.models.responses

import android.os.Parcel
import android.os.Parcelable

data class DirectionsRoute(
    val bounds: DirectionsBounds,
    val legs: List<DirectionsLeg>
) : Parcelable {
    /**
     * The bounds have no length prefix, so the leg count is read only after exactly the bounds'
     * four doubles are consumed.
     */
    constructor(parcel: Parcel) : this(
        DirectionsBounds.createFromParcel(parcel),
        List(parcel.readInt()) { DirectionsLeg.createFromParcel(parcel) }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        bounds.writeToParcel(parcel, 0)
        parcel.writeInt(legs.size)
        legs.forEach {
            it.writeToParcel(parcel, 0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DirectionsRoute> {
        override fun createFromParcel(parcel: Parcel): DirectionsRoute {
            return DirectionsRoute(parcel)
        }

        override fun newArray(size: Int): Array<DirectionsRoute?> {
            return arrayOfNulls(size)
        }
    }
}
