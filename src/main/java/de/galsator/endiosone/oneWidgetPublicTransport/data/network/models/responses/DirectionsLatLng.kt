/*
 * Holds one coordinate pair from a directions response and converts it to the Maps LatLng type. It
 * parcels as exactly two doubles, latitude then longitude, with no header, so any model embedding
 * it must read it at the matching position.
 */
package de.galsator.endiosone.oneWidgetPublicTransport.data.network.models.responses

import android.os.Parcel
import android.os.Parcelable

import com.google.android.gms.maps.model.LatLng

data class DirectionsLatLng(
    val lat: Double,
    val lng: Double
) : Parcelable {
    fun toLatLng(): LatLng {
        return LatLng(lat, lng)
    }

    /**
     * The first double read becomes lat because writeToParcel writes lat first; the two reads must
     * keep that order.
     */
    constructor(parcel: Parcel) : this(
        parcel.readDouble(),
        parcel.readDouble()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(lat)
        parcel.writeDouble(lng)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DirectionsLatLng> {
        override fun createFromParcel(parcel: Parcel): DirectionsLatLng {
            return DirectionsLatLng(parcel)
        }

        override fun newArray(size: Int): Array<DirectionsLatLng?> {
            return arrayOfNulls(size)
        }
    }
}
