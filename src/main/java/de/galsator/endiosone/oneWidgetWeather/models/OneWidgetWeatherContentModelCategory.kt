/*
 * Holds three column labels and an optional temperature for one category entry among the weather
 * widget's adapter models, and moves them through a Parcel and back. writeToParcel writes the
 * labels in order, then an int flag, then the float only when a temperature is set.
 * createFromParcel reads in that same order, so both methods must change together.
 */
package de.galsator.endiosone.oneWidgetWeather.models

import android.os.Parcel
import android.os.Parcelable

data class OneWidgetWeatherContentModelCategory(
    val categoryCond: String = "Kond.",
    val categoryRain: String = "Regen",
    val categoryWind: String = "Wind",
    var temperatureOfFirstWeatherItem: Float? = null
) : OneWidgetWeatherAbstractAdapterModel(), Parcelable {
    companion object CREATOR : Parcelable.Creator<OneWidgetWeatherContentModelCategory> {
        override fun createFromParcel(parcel: Parcel): OneWidgetWeatherContentModelCategory {
            // The flag read before the temperature decides whether a float follows: a flag of 0
            // gives null and reads nothing more.
            return OneWidgetWeatherContentModelCategory(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                if (parcel.readInt() != 0) parcel.readFloat() else null
            )
        }

        override fun newArray(size: Int): Array<OneWidgetWeatherContentModelCategory?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(categoryCond)
        parcel.writeString(categoryRain)
        parcel.writeString(categoryWind)
        // A leading flag marks whether the optional temperature follows
        temperatureOfFirstWeatherItem?.let {
            parcel.writeInt(1)
            parcel.writeFloat(it)
        } ?: parcel.writeInt(0)
    }
}
