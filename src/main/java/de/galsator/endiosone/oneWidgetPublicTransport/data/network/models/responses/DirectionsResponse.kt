/*
 * Top-level directions result: a status string plus a list of routes, parcelled as status, route
 * count, then each route in order. It also implements Emptyable, and its emptiness check looks
 * only at the routes.
 */
package de.galsator.endiosone.oneWidgetPublicTransport.data.network.models.responses

import android.os.Parcel
import android.os.Parcelable

import de.galsator.endiosone.foundation.network.result.Emptyable

data class DirectionsResponse(
    val status: String,
    val routes: List<DirectionsRoute> = emptyList()
) : Parcelable, Emptyable {
    /**
     * Reads status, then the count, then that many routes, mirroring writeToParcel; a null status
     * string throws here through !!.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        List(parcel.readInt()) { DirectionsRoute.createFromParcel(parcel) }
    )

    /**
     * Status is ignored, so a response carrying any status text but zero routes counts as empty.
     */
    override fun isEmpty(): Boolean {
        return routes.isEmpty()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(status)
        parcel.writeInt(routes.size)
        routes.forEach {
            it.writeToParcel(parcel, 0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DirectionsResponse> {
        override fun createFromParcel(parcel: Parcel): DirectionsResponse {
            return DirectionsResponse(parcel)
        }

        override fun newArray(size: Int): Array<DirectionsResponse?> {
            return arrayOfNulls(size)
        }
    }
}
