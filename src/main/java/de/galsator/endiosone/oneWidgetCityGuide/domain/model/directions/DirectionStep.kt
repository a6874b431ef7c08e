/*
 * Wraps one polyline as a direction step that can cross an Android Parcel, leaving all writing and
 * reading to the polyline's own parcel code.
 */
package de.galsator.endiosone.oneWidgetCityGuide.domain.model.directions

import android.os.Parcel
import android.os.Parcelable

data class DirectionStep (
    val polyline: DirectionPolyline
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        polyline.writeToParcel(parcel, 0)
    }

    companion object CREATOR : Parcelable.Creator<DirectionStep> {
        override fun createFromParcel(parcel: Parcel): DirectionStep {
            // The step reads back only what the polyline wrote, since it adds no fields of its
            // own.
            val polyline = DirectionPolyline.CREATOR.createFromParcel(parcel)
            return DirectionStep(
                polyline = polyline
            )
        }

        override fun newArray(size: Int): Array<DirectionStep?> {
            return arrayOfNulls(size)
        }
    }
}
