/*
 * Parses weekday hours with Gson and passes them between screens as a Parcelable. writeToParcel
 * writes the seven days in order, and the Creator reads them back in the same order into the
 * constructor.
 */
package de.galsator.endiosone.oneWidgetParking.domain.model.response

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * The opening hours of each weekday as text; a day missing from the data stays null.
 */
data class OneWidgetParkingOpeningHours(@SerializedName("monday") val monday: String? = null,
                                        @SerializedName("tuesday") val tuesday: String? = null,
                                        @SerializedName("wednesday") val wednesday: String? = null,
                                        @SerializedName("thursday") val thursday: String? = null,
                                        @SerializedName("friday") val friday: String? = null,
                                        @SerializedName("saturday") val saturday: String? = null,
                                        @SerializedName("sunday") val sunday: String? = null) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        // The Monday-to-Sunday order must match the reads in createFromParcel, which uses no keys;
        // changing the order on either side would shift the days. A null day is written as null
        // and read back as null.
        listOf(monday, tuesday, wednesday, thursday, friday, saturday, sunday).forEach { writeString(it) }
    }

    class Creator : Parcelable.Creator<OneWidgetParkingOpeningHours> {
        override fun createFromParcel(source: Parcel): OneWidgetParkingOpeningHours = OneWidgetParkingOpeningHours(
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString()
        )
        override fun newArray(size: Int): Array<OneWidgetParkingOpeningHours?> = arrayOfNulls(size)
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which Android parceling looks up by name.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<OneWidgetParkingOpeningHours> = Creator()
    }
}
