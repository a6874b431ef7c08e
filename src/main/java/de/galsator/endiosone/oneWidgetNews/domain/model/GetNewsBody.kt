/*
 * Request body for fetching a widget's news: Gson serializes it under the @SerializedName field
 * names, and Android components can pass it as a Parcelable.
 */
package de.galsator.endiosone.oneWidgetNews.domain.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class GetNewsBody(
    @SerializedName("operation")
    val operation: String = "PROC",
    @SerializedName("getNewsPostRequest")
    val getNewsPostRequest: WidgetIdObj = WidgetIdObj()
) : Parcelable {
    /**
     * Reads in the same order that writeToParcel writes: first the operation string, then the
     * nested WidgetIdObj's fields from the same parcel, with no separate Parcelable header.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        WidgetIdObj.createFromParcel(parcel)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(operation)
        getNewsPostRequest.writeToParcel(parcel, 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GetNewsBody> {
        override fun createFromParcel(parcel: Parcel): GetNewsBody {
            return GetNewsBody(parcel)
        }

        override fun newArray(size: Int): Array<GetNewsBody?> {
            return arrayOfNulls(size)
        }
    }

}
