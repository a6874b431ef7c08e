/*
 * Makes a route, with its bounds and legs, passable through an Android Parcel. It writes the
 * bounds, then the leg count, then each leg, and the creator reads them back in that same order,
 * so both sides must change together.
 */
package de.galsator.endiosone.oneWidgetCityGuide.domain.model.directions

import android.os.Parcel
import android.os.Parcelable

data class DirectionRoute(
    val bounds: Bounds,
    val legs: List<DirectionLeg>
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        bounds.writeToParcel(parcel, 0)
        parcel.writeInt(legs.size)
        for (leg in legs) {
            leg.writeToParcel(parcel, 0)
        }
    }

    companion object CREATOR : Parcelable.Creator<DirectionRoute> {
        override fun createFromParcel(parcel: Parcel): DirectionRoute {
            val bounds = Bounds.CREATOR.createFromParcel(parcel)
            // The count written before the legs tells how many legs to read back; a count of zero
            // gives an empty list.
            val legsSize = parcel.readInt()
            val legs = ArrayList<DirectionLeg>(legsSize)
            for (i in 0 until legsSize) {
                legs.add(DirectionLeg.CREATOR.createFromParcel(parcel))
            }
            return DirectionRoute(bounds, legs)
        }

        override fun newArray(size: Int): Array<DirectionRoute?> {
            return arrayOfNulls(size)
        }
    }
}
