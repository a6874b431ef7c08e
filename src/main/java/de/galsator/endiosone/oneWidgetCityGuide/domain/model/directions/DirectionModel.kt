/*
 * Top-level directions result made of a status string and a list of routes. It goes into a Parcel
 * as the status, then the number of routes, then each route's own fields in turn, and is read back
 * in exactly that order.
 */
package de.galsator.endiosone.oneWidgetCityGuide.domain.model.directions

import android.os.Parcel
import android.os.Parcelable

data class DirectionModel
    (
        val status: String,
        val routes: List<DirectionRoute>
) :
        Parcelable {
    companion object CREATOR : Parcelable.Creator<DirectionModel> {
        override fun createFromParcel(parcel: Parcel): DirectionModel {
            // The status is read first because writeToParcel writes it before the count, and !!
            // throws if the parcel held a null string here.
            val status = parcel.readString()!!
            val routeCount = parcel.readInt()
            val routes = ArrayList<DirectionRoute>(routeCount)
            for (i in 0 until routeCount)
                routes.add(DirectionRoute.CREATOR.createFromParcel(parcel))
            return DirectionModel(status, routes)
        }

        override fun newArray(size: Int): Array<DirectionModel?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(status)
        // Writing the size first lets createFromParcel know how many routes to read before the
        // data ends.
        parcel.writeInt(routes.size)
        for (route in routes)
            route.writeToParcel(parcel, 0)
    }
}
