/*
 * A tariff that Gson parses and that is parcelled by hand. Name, description and the cost list are
 * written in that order, and the Creator reads them back in the same order.
 */
package de.galsator.endiosone.oneWidgetParking.domain.model.response

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * One tariff of a car park: its name, an optional description and its costs.
 */
data class OneWidgetParkingTariff(@SerializedName("name") val name: String = "",
                                  @SerializedName("description") val description: String? = null,
                                  @SerializedName("cost") val cost: List<OneWidgetParkingCost> = emptyList()) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(name)
        writeString(description)
        // writeList writes each cost as a parcel value, so OneWidgetParkingCost must be a type the
        // parcel can write.
        writeList(cost)
    }

    class Creator : Parcelable.Creator<OneWidgetParkingTariff> {
        override fun createFromParcel(source: Parcel): OneWidgetParkingTariff = OneWidgetParkingTariff(
                source.readString()!!,
                source.readString(),
                ArrayList<OneWidgetParkingCost>().apply {
                    // readList fills the new list with costs read through the cost class's loader.
                    // The cast lets the typed list accept elements typed as Any.
                    @Suppress("UNCHECKED_CAST")
                    source.readList(this as MutableList<Any?>, OneWidgetParkingCost::class.java.classLoader)
                }
        )
        override fun newArray(size: Int): Array<OneWidgetParkingTariff?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OneWidgetParkingTariff> = Creator()
    }
}
