/*
 * Represents one leg as an ordered list of steps and parcels it as an int count followed by each
 * step's own encoding.
 */
package de.galsator.endiosone.oneWidgetPublicTransport.data.network.models.responses

import android.os.Parcel
import android.os.Parcelable

data class DirectionsLeg(
    val steps: List<DirectionsStep>
) : Parcelable {
    // Count followed by the steps, written without per-item markers
    constructor(parcel: Parcel) : this(
        List(parcel.readInt()) { DirectionsStep.createFromParcel(parcel) }
    )

    /**
     * The size is written first so the reading constructor knows how many steps to read; a leg
     * with no steps writes only 0 and reads back an empty list.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(steps.size)
        steps.forEach {
            it.writeToParcel(parcel, 0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DirectionsLeg> {
        override fun createFromParcel(parcel: Parcel): DirectionsLeg {
            return DirectionsLeg(parcel)
        }

        override fun newArray(size: Int): Array<DirectionsLeg?> {
            return arrayOfNulls(size)
        }
    }
}
