/*
 * Holds an optional start and end time, read from the JSON keys startTime and endTime, and carries
 * them between Android components through a Parcel. writeToParcel and createFromParcel must stay
 * in step, and each handles startTime before endTime.
 */
package de.galsator.endiosone.oneWidgetOffers.models.overview

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class OneWidgetOffersValidityPeriodItem(
    @SerializedName("startTime") val startTime: Long? = null,
    @SerializedName("endTime") val endTime: Long? = null
): Parcelable {

    // Each nullable value is written as a presence flag (1/0) followed by the value if present
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (startTime != null) {
            parcel.writeInt(1)
            parcel.writeLong(startTime)
        } else {
            parcel.writeInt(0)
        }
        if (endTime != null) {
            parcel.writeInt(1)
            parcel.writeLong(endTime)
        } else {
            parcel.writeInt(0)
        }
    }

    /**
     * Returns 0 because the object holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OneWidgetOffersValidityPeriodItem> {
        override fun createFromParcel(parcel: Parcel): OneWidgetOffersValidityPeriodItem {
            // Reads fields in the order they were written. A flag of 0 gives null and reads no
            // long, so startTime null with endTime 5 is read back from the ints 0 and 1 followed
            // by the long 5.
            return OneWidgetOffersValidityPeriodItem(
                if (parcel.readInt() != 0) parcel.readLong() else null,
                if (parcel.readInt() != 0) parcel.readLong() else null
            )
        }

        override fun newArray(size: Int): Array<OneWidgetOffersValidityPeriodItem?> {
            return arrayOfNulls(size)
        }
    }
}
