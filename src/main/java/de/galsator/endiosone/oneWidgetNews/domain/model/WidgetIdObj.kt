/*
 * Holds the widget id and the optional news count sent in a news request, and can be written to
 * and restored from an Android Parcel.
 */
package de.galsator.endiosone.oneWidgetNews.domain.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * This class contains the id of a Widget
 * and, optionally, how many news should be displayed.
 */
data class WidgetIdObj(
    @SerializedName("widgetId")
    val widgetId: Long = 0,
    @SerializedName("maxNewsCount")
    var maxNewsCount: Int? = null
) : Parcelable {

    /**
     * Reads the presence flag first: a nonzero flag means a count follows, and zero leaves
     * maxNewsCount null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        if (parcel.readInt() != 0) parcel.readInt() else null)

    /**
     * Writes the id, then 1 followed by the count when one is set, or only 0 when it is not; for
     * example, count 5 gives id, 1, 5.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(widgetId)
        if (maxNewsCount != null) {
            parcel.writeInt(1)
            parcel.writeInt(maxNewsCount!!)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<WidgetIdObj> {
        override fun createFromParcel(parcel: Parcel): WidgetIdObj {
            return WidgetIdObj(parcel)
        }

        override fun newArray(size: Int): Array<WidgetIdObj?> {
            return arrayOfNulls(size)
        }
    }

}
