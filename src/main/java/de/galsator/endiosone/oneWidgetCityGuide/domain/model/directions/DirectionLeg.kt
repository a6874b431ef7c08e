/*
 * Parcelable list of steps for one route leg. The parcel holds the number of steps first and then
 * the fields of each step in turn, and createFromParcel reads them back in that same order.
 */
package de.galsator.endiosone.oneWidgetCityGuide.domain.model.directions

import android.os.Parcel
import android.os.Parcelable

data class DirectionLeg
    (
        val steps: List<DirectionStep>
) :
        Parcelable {
    companion object CREATOR : Parcelable.Creator<DirectionLeg> {
        override fun createFromParcel(parcel: Parcel): DirectionLeg {
            // This count, written first by writeToParcel, sets how many steps the loop reads; a
            // count of zero gives an empty leg.
            val stepCount = parcel.readInt()
            val steps = ArrayList<DirectionStep>(stepCount)
            for (i in 0 until stepCount)
                steps.add(DirectionStep.CREATOR.createFromParcel(parcel))
            return DirectionLeg(steps)
        }

        override fun newArray(size: Int): Array<DirectionLeg?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The size must come before the steps, so that the reader knows where the list ends.
        parcel.writeInt(steps.size)
        for (step in steps)
            step.writeToParcel(parcel, 0)
    }
}
