/*
 * Carries a query string and its parameters, both nullable, so they can travel through an Android
 * Parcel. writeToParcel writes query and then queryParams, and the private parcel constructor
 * reads them back in that same order. The two sides must stay in step.
 */
package de.galsator.endiosone.oneWidgetPublicTransport.data.network.models.requests

import android.os.Parcel
import android.os.Parcelable

data class PublicTransportQueryBody(
    var query: String? = "query allNews",
    var queryParams: String?
) : Parcelable {
    private constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(query)
        parcel.writeString(queryParams)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Parcel uses CREATOR to rebuild instances through the private constructor, while newArray
     * only allocates an array filled with nulls.
     */
    companion object CREATOR : Parcelable.Creator<PublicTransportQueryBody> {
        override fun createFromParcel(parcel: Parcel): PublicTransportQueryBody {
            return PublicTransportQueryBody(parcel)
        }

        override fun newArray(size: Int): Array<PublicTransportQueryBody?> {
            return arrayOfNulls(size)
        }
    }
}
