/*
 * Latitude and longitude pair that goes into a Parcel as two doubles and can be turned into the
 * Maps LatLng type.
 */
package de.galsator.endiosone.oneWidgetCityGuide.domain.model.directions

import android.os.Parcel
import android.os.Parcelable

import com.google.android.gms.maps.model.LatLng

data class DirectionLatLng(
        val lat: Double,
        val lng: Double
    ) :
        Parcelable {
    companion object CREATOR : Parcelable.Creator<DirectionLatLng> {
        override fun createFromParcel(parcel: Parcel): DirectionLatLng {
            // Arguments are evaluated left to right, so the first double read becomes lat, in the
            // order writeToParcel uses.
            return DirectionLatLng(parcel.readDouble(), parcel.readDouble())
        }

        override fun newArray(size: Int): Array<DirectionLatLng?> {
            return arrayOfNulls(size)
        }
    }

    fun toLatLng() = LatLng(lat, lng)

    override fun describeContents(): Int = 0

    /**
     * The flags argument is not used, and lat must stay first to match createFromParcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(lat)
        parcel.writeDouble(lng)
    }
}
